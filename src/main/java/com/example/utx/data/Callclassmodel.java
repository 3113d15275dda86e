/*
 * Plain holder for three strings, a name, a phone value and data, each read and written only
 * through its getter and setter.
 */
package com.example.utx.data;

public class Callclassmodel {
    private String np_name;
    private String np_phone;
    private String data;

    public String getNp_name() {
        return np_name;
    }

    public void setNp_name(String np_name) {
        this.np_name = np_name;
    }

    public String getNp_phone() {
        return np_phone;
    }

    public void setNp_phone(String np_phone) {
        this.np_phone = np_phone;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
