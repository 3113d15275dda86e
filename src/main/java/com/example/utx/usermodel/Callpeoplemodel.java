package com.example.utx.usermodel;

/**
 * One contact of an event, as the callevent replies list them: [{"user_name":"…","user_phone":"…"}].
 */
public class Callpeoplemodel {
    /**
     * The field names spell the reply's keys, user_name and user_phone; keep them matching those
     * keys.
     */
    private String user_name;
    private String user_phone;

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
}
