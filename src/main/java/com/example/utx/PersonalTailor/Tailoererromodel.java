package com.example.utx.PersonalTailor;

/**
 * A reply {"status":"success"|"error","info":"<text>"}: info is the message shown on failure.
 */
public class Tailoererromodel extends Tailoererromodel1 {
    /**
     * Filled only from an error reply, where info is a string.
     */
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
