package com.example.utx.usermodel;

/**
 * Reply of the userzl endpoint, {"user":{"user_phone":"..","user_name":".."}}: the profile shown by
 * Myactivity.
 */
public class Myusermodel {
    /**
     * Nothing in this class sets user, so getUser returns null until it is filled.
     */
    private User user;

    public User getUser() {
        return user;
    }
}
