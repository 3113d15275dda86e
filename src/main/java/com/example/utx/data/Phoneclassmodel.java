/*
 * Holds one contact's name and phone number; Gson fills and reads it through its np_name and
 * np_phone fields.
 */
package com.example.utx.data;

public class Phoneclassmodel {
	
	/**电话号码**/
	private String np_phone;

	/**联系人名称**/
	private String np_name;

	public String getNp_phone() {
		return np_phone;
	}

	public void setNp_phone(String np_phone) {
		this.np_phone = np_phone;
	}

	public String getNp_name() {
		return np_name;
	}

	public void setNp_name(String np_name) {
		this.np_name = np_name;
	}
	
	
}
