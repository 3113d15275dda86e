/*
 * Plain holder of two strings, np_name and np_phone, each with a getter and a setter that store
 * and return the value unchanged.
 */
package com.example.utx.usermodel;

public class Peoplephone {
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

    private String np_name;

    private String np_phone;
}
