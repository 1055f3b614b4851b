/*
 * A plain holder for one money-transfer history record. Every field, including amount and the two
 * times, is kept as an unparsed String, so callers must convert and validate them. The getters and
 * setters only read and write the matching field.
 */
package com.mobile.recharge.vodarech;

public class DMTTransBean {
	
	private String Status;
	private String Mobile;
	private String Service;
	private String RechargeType;
	private String ClientId;
	/**
	 * Stored as text, so no numeric format or range is enforced here.
	 */
	private String Amount;
	private String CurTime;
	private String ProcessTime;
	private String OperatorTransId;
	/**
	 * The field and its accessors keep this spelling, and any code that maps by name must use it.
	 */
	private String TranscationId;
	
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getService() {
		return Service;
	}
	public void setService(String service) {
		Service = service;
	}
	public String getRechargeType() {
		return RechargeType;
	}
	public void setRechargeType(String rechargeType) {
		RechargeType = rechargeType;
	}
	public String getClientId() {
		return ClientId;
	}
	public void setClientId(String clientId) {
		ClientId = clientId;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getCurTime() {
		return CurTime;
	}
	public void setCurTime(String curTime) {
		CurTime = curTime;
	}
	public String getProcessTime() {
		return ProcessTime;
	}
	public void setProcessTime(String processTime) {
		ProcessTime = processTime;
	}
	public String getOperatorTransId() {
		return OperatorTransId;
	}
	public void setOperatorTransId(String operatorTransId) {
		OperatorTransId = operatorTransId;
	}
	public String getTranscationId() {
		return TranscationId;
	}
	public void setTranscationId(String transcationId) {
		TranscationId = transcationId;
	}
}
