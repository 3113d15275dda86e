/*
 * Holds a list rel of modles entries; each entry has string fields, a shuoming text and a list of
 * Child entries carrying one ne_name string. modles and Child are non-static inner classes, so
 * creating one needs an enclosing instance, for example findmodes.new modles() and then entry.new
 * Child().
 */
package com.example.utx.usermodel;

import java.util.ArrayList;

public class Findmodes {
	/**
	 * Null until setRel is called. The getter returns this list itself, so changes made through it
	 * affect this object.
	 */
	private ArrayList<modles> rel;

	public ArrayList<modles> getRel() {
		return rel;
	}

	public void setRel(ArrayList<modles> rel) {
		this.rel = rel;
	}

	public class modles{

		private String ec_count;

		private String ec_id;

		private String ec_epid;

		private String ec_name;

		private ArrayList<Child> children;

		private String shuoming;

		public String getShuoming() {
			return shuoming;
		}

		public void setShuoming(String shuoming) {
			this.shuoming = shuoming;
		}

		public String getEc_count() {
			return ec_count;
		}

		public void setEc_count(String ec_count) {
			this.ec_count = ec_count;
		}

		public String getEc_id() {
			return ec_id;
		}

		public void setEc_id(String ec_id) {
			this.ec_id = ec_id;
		}

		public String getEc_epid() {
			return ec_epid;
		}

		public void setEc_epid(String ec_epid) {
			this.ec_epid = ec_epid;
		}

		public String getEc_name() {
			return ec_name;
		}

		public ArrayList<Child> getChildren() {
			return children;
		}

		public void setChildren(ArrayList<Child> children) {
			this.children = children;
		}

		public void setEc_name(String ec_name) {
			this.ec_name = ec_name;
		}

		public class Child{
			private String ne_name;

			public String getNe_name() {
				return ne_name;
			}

			public void setNe_name(String ne_name) {
				this.ne_name = ne_name;
			}
		}

	}
}
