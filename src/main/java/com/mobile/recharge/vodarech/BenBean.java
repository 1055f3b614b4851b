/*
 * Holds one money-transfer beneficiary as plain strings: its code, account holder name, bank,
 * account number and IFSC code. Each is read and written through a getter and setter with no
 * checks, so any field may stay null.
 */
package com.mobile.recharge.vodarech;

public class BenBean {

	private String bencode;
	private String name;
	private String bank;
	private String accno;
	private String ifsc;

	public String getBencode() {
		return bencode;
	}
	public void setBencode(String bencode) {
		this.bencode = bencode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getAccno() {
		return accno;
	}
	public void setAccno(String accno) {
		this.accno = accno;
	}
	public String getIfsc() {
		return ifsc;
	}
	public void setIfsc(String ifsc) {
		this.ifsc = ifsc;
	}
}
