/*
 * Holds a fixed init API address and a version of 1. Only the address has a getter, and clone
 * copies both fields.
 */
package com.dorlavo.momark.info.data;

public class AdInitConfig implements Cloneable {

	private String apiUrl = "http://api.adserver.example/init.php";
	
	private int version=1;

	public String getApiUrl() {
		return apiUrl;
	}

	 
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

}
