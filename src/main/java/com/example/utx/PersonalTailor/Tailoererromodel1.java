package com.example.utx.PersonalTailor;

/**
 * Only the status of a reply ("success" / "error"). The info of a success reply is an array and
 * the one of an error reply a string, so info is not read here.
 */
public class Tailoererromodel1 {
    /**
     * The status alone tells whether info is a string or an array.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
