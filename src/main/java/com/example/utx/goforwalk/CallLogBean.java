package com.example.utx.goforwalk;

/**
 * One call-log entry: its _ID, the number, the cached name (or the number), the call type and the
 * formatted call date.
 */
public class CallLogBean {
    private int id;
    private String number;
    /**
     * Holds the cached contact name, or the number when no name is cached.
     */
    private String name;
    private int type;
    /**
     * Stored already formatted as text; nothing here parses it.
     */
    private String date;

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
