/*
 * Annotation holding one int value; without @Retention it defaults to CLASS retention, so it
 * cannot be read by runtime reflection.
 */
package com.example.utx.map.daohang.all.fragment;

public  @interface ViewInject {
	public int value();

}
