/*
 * Holds the strings et_name, et_lng and et_lat plus a user list of inner Map entries, each with
 * user_name, pl_lat and pl_lng; all accessors store and return values unchanged.
 */
package com.example.utx.usermodel;

import java.util.ArrayList;

public class Mapshowmodel {

	public String getEt_name() {
		return et_name;
	}

	public void setEt_name(String et_name) {
		this.et_name = et_name;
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

	public ArrayList<Map> getUser() {
		return user;
	}

	public void setUser(ArrayList<Map> user) {
		this.user = user;
	}

	/**
	 * Inside this class the name Map refers to this inner class, not java.util.Map. It is
	 * non-static, so instances need an enclosing Mapshowmodel.
	 */
	public class Map{

		/**
		 * The accessors for user_name are named getUesr_name and setUesr_name, and callers must
		 * use those names.
		 */
		public String getUesr_name() {
			return user_name;
		}

		public void setUesr_name(String user_name) {
			this.user_name = user_name;
		}

		private String user_name;

		public String getPl_lat() {
			return pl_lat;
		}

		public void setPl_lat(String pl_lat) {
			this.pl_lat = pl_lat;
		}

		public String getPl_lng() {
			return pl_lng;
		}

		public void setPl_lng(String pl_lng) {
			this.pl_lng = pl_lng;
		}

		private String pl_lat;

		private String pl_lng;
	}

	private String et_name;

	private String et_lng;

	private String et_lat;

	private ArrayList<Map> user;

}
