/*
 * Plain mutable record of 25 string fields, each with a getter and a setter that store and return
 * the value unchanged. Nothing is validated, converted or linked between fields, so every field is
 * null until its setter is called.
 */
package com.example.utx.usermodel;

public class Allusermodel {

	/**
	 * All fields hold text only. Values such as et_lng, et_lat or et_kilometernum are kept as
	 * given, and callers that need numbers must parse them.
	 */
	private String et_name;
    private String et_time;
    private String et_address;
    private String et_lng;
    private String et_lat;
    private String et_type;
    private String et_content;
    private String user_name;
    private String et_id;
    private String ep_type;

    private String et_typeid;
    private String et_frequency;
    private String et_hardid;

    private String et_epid;
    private String ec_id;
    private String et_aes;

    private String et_userid;
    
    /**
     * pl_remind and et_pl_remind are separate fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String pl_remind;

    private String et_lastet_kilometer;

    private String et_kilometernum;

    private String et_lasttime;

    private String et_bank;

    private String et_pl_remind;

	private String et_addtime;

	private String et_tixing;

    /**
     * Getters return the stored reference as is, or null if the matching setter was never called.
     * Setters accept null and overwrite without checks.
     */
    public String getEt_addtime() {
		return et_addtime;
	}

	public void setEt_addtime(String et_addtime) {
		this.et_addtime = et_addtime;
	}

	public String getEt_userid() {
        return et_userid;
    }

    public void setEt_userid(String et_userid) {
        this.et_userid = et_userid;
    }

    public String getEt_pl_remind() {
        return et_pl_remind;
    }

    public void setEt_pl_remind(String et_pl_remind) {
        this.et_pl_remind = et_pl_remind;
    }

    public String getPl_remind() {
        return pl_remind;
    }

    public void setPl_remind(String pl_remind) {
        this.pl_remind = pl_remind;
    }

    public String getEt_bank() {
        return et_bank;
    }

    public void setEt_bank(String et_bank) {
        this.et_bank = et_bank;
    }

    public String getEt_lasttime() {
        return et_lasttime;
    }

    public void setEt_lasttime(String et_lasttime) {
        this.et_lasttime = et_lasttime;
    }

    public String getEt_kilometernum() {
        return et_kilometernum;
    }

    public void setEt_kilometernum(String et_kilometernum) {
        this.et_kilometernum = et_kilometernum;
    }

    public String getEt_lastet_kilometer() {
        return et_lastet_kilometer;
    }

    public void setEt_lastet_kilometer(String et_lastet_kilometer) {
        this.et_lastet_kilometer = et_lastet_kilometer;
    }

    public String getEt_tixing() {
        return et_tixing;
    }

    public void setEt_tixing(String et_tixing) {
        this.et_tixing = et_tixing;
    }

    public String getEt_aes() {
        return et_aes;
    }

    public void setEt_aes(String et_aes) {
        this.et_aes = et_aes;
    }

    public String getEc_id() {
        return ec_id;
    }

    public void setEc_id(String ec_id) {
        this.ec_id = ec_id;
    }

    public String getEt_epid() {
        return et_epid;
    }

    public void setEt_epid(String et_epid) {
        this.et_epid = et_epid;
    }

    public String getEt_typeid() {
        return et_typeid;
    }

    public void setEt_typeid(String et_typeid) {
        this.et_typeid = et_typeid;
    }

    public String getEt_frequency() {
        return et_frequency;
    }

    public void setEt_frequency(String et_frequency) {
        this.et_frequency = et_frequency;
    }

    public String getEt_hardid() {
        return et_hardid;
    }

    public void setEt_hardid(String et_hardid) {
        this.et_hardid = et_hardid;
    }

    public String getEt_id() {
        return et_id;
    }

    public void setEt_id(String et_id) {
        this.et_id = et_id;
    }

    public String getEp_type() {
        return ep_type;
    }

    public void setEp_type(String ep_type) {
        this.ep_type = ep_type;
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

    public String getEt_address() {
        return et_address;
    }

    public void setEt_address(String et_address) {
        this.et_address = et_address;
    }

    public String getEt_lng() {
        return et_lng;
    }

    public void setEt_lng(String et_lng) {
        this.et_lng = et_lng;
    }

    public String getEt_lat() {
        return et_lat;
    }

    public void setEt_lat(String et_lat) {
        this.et_lat = et_lat;
    }

    public String getEt_type() {
        return et_type;
    }

    public void setEt_type(String et_type) {
        this.et_type = et_type;
    }

    public String getEt_content() {
        return et_content;
    }

    public void setEt_content(String et_content) {
        this.et_content = et_content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
