/*
 * Plain holder for one unfinished reminder, filled by Gson from the server's JSON list. Gson
 * matches fields by name, so renaming a field breaks its mapping. Contentnofinish reads id,
 * et_name, et_aes, et_frequency and ettime from it.
 */
package com.example.utx.contentnofinish;

public class Contentnofinishmodel {
    private String et_name;
    private String etid;
    private String et_time;
    private String et_userid;
    private String et_frequency;
    /**
     * Distinct from et_time; this is the time text shown in each row.
     */
    private String ettime;
    private String id;
    /**
     * "1" marks et_name as encrypted, and Contentnofinish decrypts it before display.
     */
    private String et_aes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEt_aes(){return et_aes;}
    public void setEt_aes(String et_aes){this.et_aes=et_aes;}
    public String getEtid() {return etid;}
    public void setEtid(String etid) {
        this.etid = etid;
    }
    public String getEttime(){
        return ettime;
    }
    public void setEttime(String ettime){
        this.ettime=ettime;
    }
    public String getEt_name() {
        return et_name;
    }

    public void setEt_name(String et_name) {
        this.et_name = et_name;
    }

    public String getEt_time() {
        return et_time;
    }

    public void setEt_time(String et_time) {
        this.et_time = et_time;
    }

    public String getEt_userid() {
        return et_userid;
    }

    public void setEt_userid(String et_userid) {
        this.et_userid = et_userid;
    }

    public String getEt_frequency() {
        return et_frequency;
    }

    public void setEt_frequency(String et_frequency) {
        this.et_frequency = et_frequency;
    }
}
