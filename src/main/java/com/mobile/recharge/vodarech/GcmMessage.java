/*
 * Holds one stored push message: the database row id used for deletes, the arrival time as text,
 * and the message, title and sender strings. All are set and read through plain getters and
 * setters.
 */
package com.mobile.recharge.vodarech;

public class GcmMessage {

	private int id;
	private String dateTime;
	private String message;
	private String title;
	private String sender;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
}
