/*
 * Holds shared constants for the recharge client: SharedPreferences key names, three alternative
 * server base addresses, and request URL templates whose angle-bracket placeholders such as
 * <mobile_number> or <imei> must be replaced with real values before a request is sent.
 * arrayToString is the only logic here and joins string arrays into comma-separated text.
 */
package com.mobile.recharge.vodarech;

public class AppUtils {

	public static final String GTALK_USERID_PREFERENCE = "gtalkuser";
	public static final String GTALK_PASSWORD_PREFERENCE = "gtalkpass";
	public static final String GTALK_RECIPIENT_PREFERENCE = "gtalkrecipient";
	public static final String GTALK_ID = "support@chatclient.example";
	public static final String MODE_PREFERENCE = "modesmsgprs";
	public static final String IFSC_PREF = "ifsccd";
	public static final String VALIDATE_MOB_PREF = "valimob";
	public static final String OTP_KEY_PREF = "otpkey";
	/**
	 * The three report bases are alternative servers, the first two differing only in host and the
	 * third using a different path prefix.
	 */
	public static final String REPORT_URL1 = "http://srv1.gateway.example:3028/";
	public static final String REPORT_URL2 = "http://srv2.gateway.example:3028/";
	public static final String REPORT_URL3 = "http://api.gridhost.example/recharge-client/";

	public static final String RECHARGE_REQUEST_URL1 = "http://srv1.gateway.example:3028/SmsRechargeRequest?";
	public static final String RECHARGE_REQUEST_URL2 = "http://srv2.gateway.example:3028/SmsRechargeRequest?";
	public static final String RECHARGE_REQUEST_URL3 = "http://api.gridhost.example/recharge-client/SmsRechargeRequest?";
	/**
	 * The query template for a recharge request, whose two placeholders are filled in per request.
	 */
	public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
	/**
	 * Not final, so this mobile number is shared mutable state that any class can overwrite at
	 * runtime.
	 */
	public static String RECHARGE_REQUEST_MOBILENO = "5550000000";
	public static final String SERVER_PREFERENCE = "server_pref";
	public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";

	/**
	 * Also mutable and starts empty, so code reading it must allow for no PIN having been set yet.
	 */
	public static String RECHARGE_REQUEST_PIN = "";
	public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
	public static final String GATEWAY_NUMBER_PREFERENCE = "gatewaynumber";

	public static final String GATEWAY_NUMBERS_LIST_PREFERENCE = "all_gatewaynumbers";

	// DMT bank url
	public static final String DMT_VALIDATE_URL1 = "validateCustomer?Mob=<mobile_number>&val_mob=<validation_mobileno>&pin=<pinno>&auth_key=<imei>";
	public static final String DMT_REGISTRATION_URL1 = "registerCustomer?Mob=<mobile_number>&val_mob=<validation_mobileno>&fname=<first_name>&lname=<last_name>&pin=<pinno>&auth_key=<imei>";
	public static final String DMT_REGISTRATION_OTP_URL1 = "addBeneficiaryOTP?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkotp=<otp>&bnkotp_Refer=<otp_ref_code>&pin=<pinno>&auth_key=<imei>";
	public static final String DMT_ADDBANIFI_URL1 = "addBeneficiary?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkacc_name=<benificiary_name>&bnkacc_no=<bank_account_no>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei>";
	public static final String DMT_ADDBANIFI_OTP_URL1 = "addBeneficiaryOTPLast?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkotp=<otp>&bnkotp_Refer=<otp_ref_code>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei>";
	/**
	 * Packs the transfer details into one message field, with + and - as separators between
	 * beneficiary, account, IFSC, amount and PIN.
	 */
	public static final String DMT_TRANSFER_URL1 = "SmsRechargeRequest?Mob=<mobile_number>&message=Bp+<imneft>+<benfnm>-<accno>-<bencd>-<ifsc>-DMTF-<validmob>+<amt>+<pinno>&source=json&auth_key=<imei>";
	public static final String DMT_TRANSACTION_URL1 = "DMTHistory?Mob=<mobile_number>&val_mob=<validation_mobileno>&pin=<pinno>&auth_key=<imei>";
	public static final String DMT_DELETE_BANIFI_OTP_URL1 = "addBeneficiaryOTPLast?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkotp=<otp>&bnkotp_Refer=<otp_ref_code>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei> ";
	public static final String DMT_DELETE_BANIFI_URL1 = "deleteBeneficiary?Mob=<mobile_number>&val_mob=<validation_mobileno>&benecode=<otp_ref_code>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei>";

	/**
	 * Joins the non-null, non-empty entries with commas and skips blanks without leaving doubled
	 * or leading commas, so {"a", "", null, "b"} gives "a,b" and an all-blank array gives "". A
	 * null array throws NullPointerException.
	 */
	public static String arrayToString(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++){
			if (i == 0){
				if (values[i] != null && !values[i].equals("")) {
					sb.append(values[i]);
				}
			}
			else{
				if (values[i] != null && !values[i].equals("")) {
				// A comma is added only once something has been written, so with {"", "x"} the
				// blank first entry leaves sb empty and the result is "x", not ",x".
				sb.append((sb.length() > 0 ? "," : "") + values[i]);
				}
			}
		}
		return sb.toString();
	}
}
