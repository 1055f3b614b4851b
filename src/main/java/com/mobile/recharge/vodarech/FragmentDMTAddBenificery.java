/*
 * Collects a beneficiary's mobile number, account number, account name, bank and IFSC code, checks
 * them, and sends an addBeneficiary GET request to one of three servers picked by the
 * "server_pref" preference. If the reply's result is "0", it opens an OTP dialog whose submit
 * sends addBeneficiaryOTPLast, and a "0" reply to that closes this screen and opens
 * FragmentDMTBenifiList. The two steps share state only through default SharedPreferences: the
 * first step writes "ifsccd", "valimob" and "otpkey", and the OTP step reads them back. Each
 * request runs on a background thread after a short pause, and its reply is handed to a Handler
 * that updates the UI.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for adding a beneficiary in two steps: details and bank selection, then OTP confirmation.
 * Back navigation returns to FragmentDMTValidate.
 */
public class FragmentDMTAddBenificery extends Activity {

	/**
	 * Form inputs that the submit handler validates in order; the success handler clears them.
	 */
	private EditText dmtedtaccno, dmtedtaccname, dmtedtifsc, dmtedtmobilenoadd;
	private Spinner dmtspinbank;
	/**
	 * Set to this activity in onCreate and used as the Context for preferences, toasts, dialogs
	 * and system services.
	 */
	private Context contfrginquiry;
	/**
	 * OTP dialog kept in a field so the send and cancel listeners created with it can dismiss it.
	 */
	private Dialog viewDialog;
	
	/**
	 * Spinner entries; index 0 is a placeholder that the submit check rejects as "Invalid Bank
	 * Name.".
	 */
	static final String[] bankArray = new String[] {"Select Bank", "ABHYUDAYA CO-OPERATIVE BA", "ALLAHABAD BANK",
		"ALLAHABAD UP GRAMIN BANK", "ANDHRA BANK", "ARYAVART GRAMIN BANK", "AXIS BANK", "BANK OF BARODA", "BANK OF INDIA",
		"BANK OF MAHARASHTRA", "BANK OF MAHARASHTRA GRAMI", "BARODA UP GRAMIN BANK", "BHARTIYA MAHILA BANK LTD", 
		"CANARA BANK", "CENTRAL BANK OF INDIA", "CITI BANK", "CITY UNION BANK OF INDIA", "CORPORATION BANK", 
		"COSMOS BANK", "DCB LTD", "DENA BANK", "DHANLAXMI BANK", "FEDERAL BANK", "HDFC BANK LTD", "HSBC BANK", 
		"ICICI BANK", "IDBI", "IDBI BANK LTD", "INDIAN BANK", "INDIAN OVERSEAS BANK", "INDIAN OVERSES BANK", 
		"INDUSIND BANK", "ING VYSYA BANK LTD", "KARNATAKA BANK LTD", "KARUR VYSYA BANK", "KASHIGOMTI GRAMIN BANK (BOB)",
		"KASHIGOMTI GRAMIN BANK(UBI)", "KOTAK MAHINDRA BANK", "LAKSHAMI VALAS BANK", "LANGPI DEHANGI RURAL BANK",
		"NKGSB BANK", "ORIENTAL BANK OF COMMERCE", "PARSIK JANTA SAHAKARI BAN", "PUNJAB & MAHARASHTRA BANK", 
		"PUNJAB AND SIND BANK", "PUNJAB NATIONAL BANK", "PURVANCHAL GRAMIN BANK", "RATNAKAR BANK", "SARASWAT CO-OPERATIVE BAN",
		"SARVA UP GRAMIN BANK", "SHAMRAO VITHAL CO-BANK", "SOUTH INDIAN BANK", "STATE BANK OF B & J", 
		"STATE BANK OF HYDERABAD", "STATE BANK OF INDIA", "STATE BANK OF MYSORE", "STATE BANK OF PATIALA", 
		"STATE BANK OF SAURASHTRA", "STATE BANK OF TRAVANCORE", "SYNDICATE BANK", "THANE BHARAT SAHAKARI BANK", 
		"THANE JANATA SAHAKARI BAN", "THE JAMMU & KASHMIR BAN", "UCO BANK", "UNION BANK OF INDIA", "UNITED BANK OF INDIA", 
		"UTTAR BIHAR GRAMIN BANK", "UTTARAKHANT GRAMIN BANK L", "UTTARANCHAL GRAMIN BANK", "VIDHARBHA SHETRIYA GRAMIN", 
		"VIJAYA BANK", "WEST BENGAL STATE CO-COP"};
	
	/**
	 * Read by spinner position in parallel with bankArray: selecting bankArray[i] copies
	 * ifscArray[i] into the IFSC field, and entry 0 pairs with the placeholder.
	 */
	static final String[] ifscArray = new String[]{"", "ABHY0065040", "ALLA0211975", "ALLA0AU1344", "ANDB0000571", "BKID0ARYAGB",
		"UTIB0000248", "BARB0THANAX", "BKID0000150" , "MAHB0000088", "MAHB0RRBMGM", "BARB0BUPGBX", "BMBL0000029",
		"CNRB0000404", "CBIN0282643", "CITI0000030", "CIUB0000001", "COPR0001206", "COSB00000019", "DCBL0000001",
		"BKDN0460461", "DLXB0000208", "FDRL0000035", "HDFC0000240", "HSBC0400011", "ICIC0000001", "IBKL0000039",
		"IBKL0000039", "IDIB000A168", "IOBA0009072", "IOBA0009072", "INDB0000040", "VYSA0000001", "KARB0000770",
		"KVBL0001254", "BARB0BOUPGBX", "UBINORRBXGS", "KKBK0000958", "LAVB0000999", "SBIN0RRLDGP", "NKGS0000003",
		"ORBC0100561", "PJSB0000001", "PMCB0000049", "PSIB0021031", "PUNB0012000", "SBIN0RRPUGB", "RATN0000001",
		"SRCB0000001", "PUNB0SUPGS", "SVCB0003999", "SIBL0000119", "SBBJ0010589", "SBH002053", "SBIN0001266",
		"SBMY0040670", "STBP0000005", "SSAU0001034", "SBTR0000001", "SYNB0008754", "TBSB0000005", "TJSB0000001",
		"JAKAOD0MANA", "UCBA0001735", "UBIN0551945", "UTBI0DUND12", "CBIN0R10001", "SBIN0RRUTGB", "SBIN0RRUTGB",
		"BKID0WAINGB", "VIJB0005019", "WBSC0000001"};
	
	
	
	/**
	 * Binds the views, fills the form from stored preferences, wires bank selection to IFSC
	 * autofill, and installs the submit handler that starts the first request.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtaddbenif);

		contfrginquiry = FragmentDMTAddBenificery.this;

		dmtedtmobilenoadd = (EditText) FragmentDMTAddBenificery.this.findViewById(R.id.dmtedtmobilenoadd);
		dmtedtaccno = (EditText) FragmentDMTAddBenificery.this.findViewById(R.id.dmtedtaccno);
		dmtedtaccname = (EditText) FragmentDMTAddBenificery.this.findViewById(R.id.dmtedtaccname);
		dmtspinbank = (Spinner) FragmentDMTAddBenificery.this.findViewById(R.id.dmtspinbank);
		dmtedtifsc = (EditText) FragmentDMTAddBenificery.this.findViewById(R.id.dmtedtifsc);
		Button dmtbtnsubmitadd = (Button) FragmentDMTAddBenificery.this.findViewById(R.id.dmtbtnsubmitadd);
		
		 // Default preferences hold the login ("username", "pin") and the validated mobile
		 // ("valimob"); missing keys read back as empty strings.
		 SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);

		// Captured once here and reused on submit as val_mob, so the request sends this stored
		// value, while the editable field only has to pass the 10-character check.
		final String valdmob = sharedPrefsdd.getString("valimob", "");
		// Static fields on AppUtils that the URL builders here read when filling the mobile and
		// pin placeholders.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("pin", "");
		
		dmtedtmobilenoadd.setText(valdmob);
		dmtedtaccno.setText("");
		dmtedtaccname.setText("");
		dmtedtifsc.setText("");
		
		// BankAdapter lays out bankArray with R.layout.spinner; positions match ifscArray indexes.
		BankAdapter adapter = new BankAdapter(contfrginquiry, R.layout.spinner, bankArray);
		dmtspinbank.setAdapter(adapter);
		dmtspinbank.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Overwrites the IFSC field on each selection, and the user can still edit it
				// afterwards before submitting.
				dmtedtifsc.setText(ifscArray[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		// Checks run in a fixed order and stop at the first failure with a toast. The mobile must
		// be exactly 10 characters; account number, name and IFSC must each be longer than 1
		// character after trimming, so "12" passes and "1" fails; the bank must not be position 0.
		dmtbtnsubmitadd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String mobval1 = dmtedtmobilenoadd.getText().toString().trim();
				if(mobval1.length() != 10){
					Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
				}else{
					String accno = dmtedtaccno.getText().toString().trim();
					if(accno.length() <= 1){
						Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
					}else{
						String accnm = dmtedtaccname.getText().toString().trim();
						if(accnm.length() <= 1){
							Toast.makeText(contfrginquiry, "Invalid Account Name.", Toast.LENGTH_SHORT).show();
						}else{
							int bnk = dmtspinbank.getSelectedItemPosition();
							if(bnk == 0){
								Toast.makeText(contfrginquiry, "Invalid Bank Name.", Toast.LENGTH_SHORT).show();
							}else{
								String ifsc = dmtedtifsc.getText().toString().trim();
								if(ifsc.length() <= 1){
									Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
								}else{
									// "server_pref" picks the base URL: 3 selects the api host, 2
									// selects server2, and any other value, including the default
									// 1, selects server1. Every branch overwrites the initial
									// assignment.
									int serverpos = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getInt("server_pref", 1);
										String URL = new String("http://server1.example:3028/");
										if(serverpos == 3)
												URL = new String("http://api.recharge.example/recharge-airtailallinone/");
										else if(serverpos == 2)
												URL = new String("http://server2.example:3028/");
										else
												URL = new String("http://server1.example:3028/");


										// The device ID is sent as auth_key; a null ID becomes an
										// empty string, so the placeholder is still replaced.
										TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE); 
								        String imei = mTelephonyMgr.getDeviceId();
								        if (imei == null) imei = "";
								        // Placeholders are replaced with replaceAll. Name, account
								        // number and IFSC are URL-encoded, so a name "A B" becomes
								        // "A+B"; mobile, val_mob, pin and the device ID are
								        // inserted unencoded.
								        String parameter = new String("addBeneficiary?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkacc_name=<benificiary_name>&bnkacc_no=<bank_account_no>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei>");
										parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
										parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
										parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
										parameter = parameter.replaceAll("<benificiary_name>", URLEncoder.encode(accnm)).replaceAll("<bank_account_no>", URLEncoder.encode(accno)).replaceAll("<bank_ifsc>", URLEncoder.encode(ifsc)).replaceAll("<imei>", imei);
										
										// The IFSC and validated mobile are saved before the
										// request so the OTP step can rebuild its URL from
										// preferences; commit writes synchronously.
										SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
								   	    Editor editor1 = sharedPrefs1.edit();
								   	    
								   	    editor1.putString("ifsccd", ifsc);
								   	    editor1.putString("valimob", valdmob);
								   	    editor1.commit();
										
										System.out.println(URL);
										// doRequest only shows a dialog and starts a thread, so
										// this catch covers setup errors. Network failures are
										// caught inside the thread and arrive as an empty reply.
										try {
											doRequest(URL + parameter);
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
										}
								}
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Shows a progress dialog and starts a worker thread that sends the GET request. The Handler
	 * is created when the thread object is constructed on the calling UI thread, so handleMessage
	 * runs there and can touch views.
	 */
	private void doRequest(final String message) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry,R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread thread = new Thread() {
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						// The dialog is dismissed before parsing so it closes on both success and
						// failure.
						String res = grpmsg2.getData().getString("text");
						System.out.println("res==" + res);
						progressDialog.dismiss();
						// Removes every parenthesis so a wrapped reply such as ([{"result":"0"}])
						// parses as the JSON array [{"result":"0"}].
						res = res.replace("(", "").replace(")", "");
						String result1 = "";
						if ((res != null) && (res.length() > 0)) {
							try {
								JSONArray ja = new JSONArray(res);
								// Each element with result "0" stores its otcRefCode under
								// "otpkey", and result1 keeps the last element's result. Any parse
								// or missing-key error resets result1 and shows the raw reply in a
								// toast.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
								
									result1 = jo.getString("result").trim();
									if(result1.equalsIgnoreCase("0")){
										String otpkey = jo.getString("otcRefCode").trim();
										SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
								   	    Editor editor1 = sharedPrefs1.edit();
								   	    
								   	    editor1.putString("otpkey", otpkey);
								   	    editor1.commit();
									}
									
								}
							} catch (Exception e) {
								result1 = "";
								Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
							}
						} else {
							result1 = "";
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						// Only a final result of "0" clears the form, resets the spinner to the
						// placeholder and opens the OTP dialog; any other result leaves the form
						// filled.
						if(result1.equalsIgnoreCase("0")){
							dmtedtmobilenoadd.setText("");
							dmtedtaccno.setText("");
							dmtedtaccname.setText("");
							dmtedtifsc.setText("");
							dmtspinbank.setSelection(0);
							
							viewDialog = new Dialog(contfrginquiry);
  						    // Dims the activity behind the dialog; the dialog is not cancelable,
  						    // so it closes only through its own send or cancel buttons.
  						    viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  						    // Android requires window features to be requested before content is
  						    // set, so this call must stay ahead of setContentView.
  						    viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  						    LayoutInflater lin1 = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  						    View dialogView = lin1.inflate(R.layout.otp, null);
  						    viewDialog.setContentView(dialogView);
  						    viewDialog.setCancelable(false);
  						    viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  						    viewDialog.show();
  						    
  						    final EditText edtotp = (EditText) dialogView.findViewById(R.id.edtotp);
  						    
  						    final Button btnotpsend = (Button) dialogView.findViewById(R.id.btnotpsend);
  						    final Button btnotpcancel = (Button) dialogView.findViewById(R.id.btnotpcancel);
  						    
  						    btnotpsend.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Only rejects an empty OTP; no length or digit check is made
									// here.
									String strotp = edtotp.getText().toString().trim();
									if(strotp.length() <= 0){
										Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
									}else{
										
										// Rereads what the first step saved: "valimob" and
										// "ifsccd" from submit, and "otpkey" from the success
										// reply, plus the login values into AppUtils.
										SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
										String valdmob = sharedPrefs.getString("valimob", "");
										final String otpref = sharedPrefs.getString("otpkey", "");
										final String ifscd = sharedPrefs.getString("ifsccd", "");
										AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("username", "");
										AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");
										
										TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE); 
								        String imei = mTelephonyMgr.getDeviceId();
								        if (imei == null) imei = "";
								        
								        // Each stored value is checked before sending: the mobile
								        // must be 10 characters, and the reference key and IFSC
								        // must be non-empty. A failure leaves the dialog open for
								        // another try.
								        if(valdmob.length() != 10){
								        	Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
								        }else if(otpref.length() <= 0){
								        	Toast.makeText(contfrginquiry, "Invalid KEY.", Toast.LENGTH_LONG).show();
								        }else if(ifscd.length() <= 0){
								        	Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
								        }else{
								        	
								        // Uses the same server selection as the first request, so
								        // both steps reach the same host while the preference is
								        // unchanged.
								        int serverpos = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getInt("server_pref", 1);
								        String URL = new String("http://server1.example:3028/");
								        if(serverpos == 3)
								               URL = new String("http://api.recharge.example/recharge-airtailallinone/");
								        else if(serverpos == 2)
								               URL = new String("http://server2.example:3028/");
								        else
								               URL = new String("http://server1.example:3028/");
								       
								        // Only the IFSC is URL-encoded here. The OTP, reference
								        // code, mobile numbers, pin and device ID are inserted as
								        // they are.
								        String parameter = new String("addBeneficiaryOTPLast?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkotp=<otp>&bnkotp_Refer=<otp_ref_code>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei>");
								        parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valdmob);
								        parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<otp_ref_code>", otpref).replaceAll("<otp>", strotp).replaceAll("<bank_ifsc>", URLEncoder.encode(ifscd)).replaceAll("<imei>", imei);
								        System.out.println(URL);
								        try {
								               doRequestOTP(URL + parameter);
								        } catch (Exception e) {
								               e.printStackTrace();
								        }
								               
								               // Dismissed once the request has been started,
								               // whatever its outcome; the result is reported later
								               // by doRequestOTP's handler.
								               viewDialog.dismiss();
								        }
									}
								}
							});
  						    
  						    btnotpcancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Cancelling only closes the dialog. The form is already
									// cleared, and "otpkey" stays stored until a later success
									// reply overwrites it.
									viewDialog.dismiss();
								}
							});
						}
						break;
					}
				}
			};

			// Waits briefly, runs the request, then hands its reply to the handler on the UI thread
			public void run() {
				// Sleeps in three 100 ms steps, so the request goes out about 300 ms after the
				// click; an interrupt ends the wait early, but the request is still sent.
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				// what = 2 matches the only case the handler acts on; the reply travels in the
				// Bundle under "text".
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext;
				try {
					// Any exception becomes an empty reply, which the handler reports as "Error to
					// get response.".
					grptext = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e) {
					grptext = "";
					e.printStackTrace();
				}
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

		};
		thread.start();
	}
	
	
	/**
	 * Runs the OTP confirmation request with the same pause, thread and Handler pattern as
	 * doRequest. The reply's result then either shows a message or closes this screen and opens
	 * the beneficiary list.
	 */
	private void doRequestOTP(final String message) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry,R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread thread = new Thread() {
               private Handler grpmessageHandler2 = new Handler() {
                     public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            switch (grpmsg2.what) {
                            case 2:
                                   String res = grpmsg2.getData().getString("text");
                                   System.out.println("res==" + res);
                                   progressDialog.dismiss();
                                   // Strips parentheses as in doRequest; result1 ends as the last
                                   // array element's "result", or empty after a parse error.
                                   res = res.replace("(", "").replace(")", "");
                                   String result1 = "";
                                   if ((res != null) && (res.length() > 0)) {
                                          try {
                                                 JSONArray ja = new JSONArray(res);
                                                 for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                          result1 = jo.getString("result").trim();
                                                        }
                                                 } catch (Exception e) {
                                                        result1 = "";
                                                        Toast.makeText(contfrginquiry,"Error!!! " + res, Toast.LENGTH_LONG).show();
                                                 }
                                          } else {
                                                 result1 = "";
                                                 Toast.makeText(contfrginquiry,"Error to get response.", Toast.LENGTH_LONG).show();
                                          }
                                          // "RPI" asks the user to retry later, "23" reports an
                                          // OTP mismatch, and "0" moves to the list. Other values
                                          // show nothing beyond a parse-error toast.
                                          if (result1.equalsIgnoreCase("RPI")) {
                                                 Toast.makeText(contfrginquiry,"Error to get response. Try after some time.", Toast.LENGTH_LONG).show();
                                          }else if(result1.equalsIgnoreCase("23")){
                                        	  Toast.makeText(contfrginquiry,"OTP Missmatch.", Toast.LENGTH_LONG).show();
                                          }else if(result1.equalsIgnoreCase("0")){
                                                 // The activity is still a valid Context after
                                                 // finish() is requested, so starting the list screen
                                                 // afterwards still works.
                                                 finish();
                                                 Intent inten1 = new Intent(FragmentDMTAddBenificery.this, FragmentDMTBenifiList.class);
                                                 startActivity(inten1);
                                          }
                                          break;
                            }
                     }
               };

               // Same pause-then-request body as doRequest's run, feeding this method's own
               // handler.
               public void run() {
                     int waited = 0;
                     while (waited < 300) {
                            try {
                                   sleep(100);
                                   waited += 100;
                            } catch (InterruptedException e) {
                                   e.printStackTrace();
                                   break;
                            }
                     }
                     Message grpresp = Message.obtain();
                     grpresp.what = 2;
                     String grptext;
                     try {
                            grptext = CustomHttpClient.executeHttpGet(message);
                     } catch (Exception e) {
                            grptext = "";
                            e.printStackTrace();
                     }
                     Bundle b = new Bundle();
                     b.putString("text", grptext);
                     grpresp.setData(b);
                     grpmessageHandler2.sendMessage(grpresp);
            }

     };
     thread.start();
	}
	
	/**
	 * After the default back handling, this screen finishes and FragmentDMTValidate is started
	 * explicitly instead of relying on the back stack.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent inten1 = new Intent(FragmentDMTAddBenificery.this, FragmentDMTValidate.class);
		startActivity(inten1);
	}
}
