/*
 * Holds a contact's name and phone number, set through two setters.
 */
package com.mobile.recharge.vodarech;

public class ContactBean {

	private String name;
	private String phoneNo;

	public void setName(String name) {
		this.name = name;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
