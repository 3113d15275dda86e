/*
 * Wraps a list type of request entries, each holding the strings tp_type and tp_id. request is a
 * non-static inner class, so each instance needs an enclosing Groupmodel.
 */
package com.example.utx.usermodel;

import java.util.ArrayList;

public class Groupmodel {
	private ArrayList<request> type;

	public ArrayList<request> getType() {
		return type;
	}
	
	
	public void setType(ArrayList<request> type) {
		this.type = type;
	}

	public class request{
		
		public String getTp_type() {
			return tp_type;
		}

		public void setTp_type(String tp_type) {
			this.tp_type = tp_type;
		}

		public String getTp_id() {
			return tp_id;
		}

		public void setTp_id(String tp_id) {
			this.tp_id = tp_id;
		}

		private String tp_type;
		
		private String tp_id;

	}
	
}
