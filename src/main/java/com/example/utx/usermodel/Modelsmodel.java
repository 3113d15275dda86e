/*
 * Three-level nested data. rel holds Rel entries, each with ep_type and a children list of
 * Children. Each Children has ec_epid, ec_id, ec_name, shuoming and its own children list of
 * Childen, which hold ne_ecid and ne_name. Every accessor stores or returns the value unchanged,
 * and every list is null until set.
 */
package com.example.utx.usermodel;

import java.util.ArrayList;

public class Modelsmodel {

	private ArrayList<Rel> rel;

	public ArrayList<Rel> getRel() {
		return rel;
	}

	public void setRel(ArrayList<Rel> rel) {
		this.rel = rel;
	}

	public class Rel{
		private String ep_type;

		public String getEp_type() {
			return ep_type;
		}

		public void setEp_type(String ep_type) {
			this.ep_type = ep_type;
		}

		public ArrayList<Children> getChildren() {
			return children;
		}

		public void setChildren(ArrayList<Children> children) {
			this.children = children;
		}



		private ArrayList<Children> children;

		/**
		 * Children and Childen are distinct nested types. Both are non-static inner classes, so a
		 * Childen needs a Children instance, which in turn needs a Rel. This level's children
		 * field is ArrayList<Childen>, while Rel.children is ArrayList<Children>.
		 */
		public class Children{

			private ArrayList<Childen> children;

			private String shuoming;

			public String getShuoming() {
				return shuoming;
			}

			public void setShuoming(String shuoming) {
				this.shuoming = shuoming;
			}

			public String getEc_epid() {
				return ec_epid;
			}

			public void setEc_epid(String ec_epid) {
				this.ec_epid = ec_epid;
			}

			public String getEc_id() {
				return ec_id;
			}

			public void setEc_id(String ec_id) {
				this.ec_id = ec_id;
			}

			public ArrayList<Childen> getChildren() {
				return children;
			}

			public void setChildren(ArrayList<Childen> children) {
				this.children = children;
			}

			private String ec_epid;

			private String ec_id;

			private String ec_name;

			public String getEc_name() {
				return ec_name;
			}

			public void setEc_name(String ec_name) {
				this.ec_name = ec_name;
			}

			public class Childen{
				private String ne_ecid;

				public String getNe_ecid() {
					return ne_ecid;
				}

				public void setNe_ecid(String ne_ecid) {
					this.ne_ecid = ne_ecid;
				}

				public String getNe_name() {
					return ne_name;
				}

				public void setNe_name(String ne_name) {
					this.ne_name = ne_name;
				}

				private String ne_name;


			}

		}

	}

}
