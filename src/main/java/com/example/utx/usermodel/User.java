/*
 * Holds one user's data as mutable fields with plain getters and setters, mixing int identifiers
 * with String values and doing no checks.
 */
package com.example.utx.usermodel;

public class User {
    /**
     * Both int fields default to 0 when never set, while the String fields default to null, so an
     * unset id reads as 0 rather than absent.
     */
    private int user_id;
    private int roleID;
    private String user_name;
    private String user_phone;
    private String user_sms;
    private String effect;
    /**
     * count is kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getUser_sms() {
        return user_sms;
    }

    public void setUser_sms(String user_sms) {
        this.user_sms = user_sms;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_gettime() {
        return user_gettime;
    }

    public void setUser_gettime(String user_gettime) {
        this.user_gettime = user_gettime;
    }

    private String user_gettime;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }
}
