/*
 * Gson target for the categories reply: the "type" array maps to Type objects whose id and
 * typename are strings. type stays null when the key is absent.
 */
package com.example.utx.usermodel;

import java.util.ArrayList;

/** The user's reminder categories: {"type":[{"id":"5","typename":"同事"}]}. */
public class Butmodels {
	private ArrayList<Type> type;

	public ArrayList<Type> getType() {
		return type;
	}

	public void setType(ArrayList<Type> type) {
		this.type = type;
	}

	public class Type {

		private String id;

		private String typename;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}
	}

}
