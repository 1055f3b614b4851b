/*
 * Runs a money-transfer beneficiary screen with three tabs: the saved beneficiary list, a form for
 * adding a beneficiary, and the transfer history. Every server call follows the same pattern. A
 * method shows a progress dialog and starts a worker thread, which waits 300 ms and issues an HTTP
 * GET through CustomHttpClient. The reply goes back in a Message to a Handler that runs on the UI
 * thread, where it is parsed as a JSON array. Adding or deleting a beneficiary is two-step: the
 * first reply carries a reference code that is stored in SharedPreferences, then an OTP dialog
 * sends that code with the user's OTP. The login number and PIN are copied from preferences into
 * AppUtils static fields, and the request builders read them there.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all screen state in fields that the tab handlers, the request callbacks and the two inner
 * adapters share. Each request callback rebuilds or refreshes views directly, so the activity's
 * views must still exist when a reply arrives.
 */
public class FragmentDMTBenifiList extends Activity {

    /**
     * Bank choices for the add-beneficiary spinner. Entry 0 is a prompt, which the submit check
     * rejects by position. This array is index-aligned with ifscArraybb, so adding, removing or
     * reordering a bank here needs the same change there.
     */
    static final String[] bankArraybb = new String[]{
            "Select Bank",
            "ABHYUDAYA CO-OPERATIVE BA",
            "ALLAHABAD BANK",
            "ALLAHABAD UP GRAMIN BANK",
            "ANDHRA BANK",
            "ARYAVART GRAMIN BANK",
            "AXIS BANK",
            "BANK OF BARODA",
            "BANK OF INDIA",
            "BANK OF MAHARASHTRA",
            "BANK OF MAHARASHTRA GRAMI",
            "BARODA UP GRAMIN BANK",
            "BHARTIYA MAHILA BANK LTD",
            "CANARA BANK",
            "CENTRAL BANK OF INDIA",
            "CITI BANK",
            "CITY UNION BANK OF INDIA",
            "CORPORATION BANK",
            "COSMOS BANK",
            "DCB LTD",
            "DENA BANK",
            "DHANLAXMI BANK",
            "FEDERAL BANK",
            "HDFC BANK LTD",
            "HSBC BANK",
            "ICICI BANK",
            "IDBI",
            "IDBI BANK LTD",
            "INDIAN BANK",
            "INDIAN OVERSEAS BANK",
            "INDIAN OVERSES BANK",
            "INDUSIND BANK",
            "ING VYSYA BANK LTD",
            "KARNATAKA BANK LTD",
            "KARUR VYSYA BANK",
            "KASHIGOMTI GRAMIN BANK (BOB)",
            "KASHIGOMTI GRAMIN BANK(UBI)",
            "KOTAK MAHINDRA BANK",
            "LAKSHAMI VALAS BANK",
            "LANGPI DEHANGI RURAL BANK",
            "NKGSB BANK",
            "ORIENTAL BANK OF COMMERCE",
            "PARSIK JANTA SAHAKARI BAN",
            "PUNJAB & MAHARASHTRA BANK",
            "PUNJAB AND SIND BANK",
            "PUNJAB NATIONAL BANK",
            "PURVANCHAL GRAMIN BANK",
            "RATNAKAR BANK",
            "SARASWAT CO-OPERATIVE BAN",
            "SARVA UP GRAMIN BANK",
            "SHAMRAO VITHAL CO-BANK",
            "SOUTH INDIAN BANK",
            "STATE BANK OF B & J",
            "STATE BANK OF HYDERABAD",
            "STATE BANK OF INDIA",
            "STATE BANK OF MYSORE",
            "STATE BANK OF PATIALA",
            "STATE BANK OF SAURASHTRA",
            "STATE BANK OF TRAVANCORE",
            "SYNDICATE BANK",
            "THANE BHARAT SAHAKARI BANK",
            "THANE JANATA SAHAKARI BAN",
            "THE JAMMU & KASHMIR BAN",
            "UCO BANK",
            "UNION BANK OF INDIA",
            "UNITED BANK OF INDIA",
            "UTTAR BIHAR GRAMIN BANK",
            "UTTARAKHANT GRAMIN BANK L",
            "UTTARANCHAL GRAMIN BANK",
            "VIDHARBHA SHETRIYA GRAMIN",
            "VIJAYA BANK",
            "WEST BENGAL STATE CO-COP"};
    /**
     * Default IFSC codes, looked up by the spinner position of bankArraybb. The empty first entry
     * matches the prompt item, so choosing the prompt clears the IFSC field.
     */
    static final String[] ifscArraybb = new String[]{
            "",
            "ABHY0065040",
            "ALLA0211975",
            "ALLA0AU1344",
            "ANDB0000571",
            "BKID0ARYAGB",
            "UTIB0000248",
            "BARB0THANAX",
            "BKID0000150",
            "MAHB0000088",
            "MAHB0RRBMGM",
            "BARB0BUPGBX",
            "BMBL0000029",
            "CNRB0000404",
            "CBIN0282643",
            "CITI0000030",
            "CIUB0000001",
            "COPR0001206",
            "COSB00000019",
            "DCBL0000001",
            "BKDN0460461",
            "DLXB0000208",
            "FDRL0000035",
            "HDFC0000240",
            "HSBC0400011",
            "ICIC0000001",
            "IBKL0000039",
            "IBKL0000039",
            "IDIB000A168",
            "IOBA0009072",
            "IOBA0009072",
            "INDB0000040",
            "VYSA0000001",
            "KARB0000770",
            "KVBL0001254",
            "BARB0BOUPGBX",
            "UBINORRBXGS",
            "KKBK0000958",
            "LAVB0000999",
            "SBIN0RRLDGP",
            "NKGS0000003",
            "ORBC0100561",
            "PJSB0000001",
            "PMCB0000049",
            "PSIB0021031",
            "PUNB0012000",
            "SBIN0RRPUGB",
            "RATN0000001",
            "SRCB0000001",
            "PUNB0SUPGS",
            "SVCB0003999",
            "SIBL0000119",
            "SBBJ0010589",
            "SBH002053",
            "SBIN0001266",
            "SBMY0040670",
            "STBP0000005",
            "SSAU0001034",
            "SBTR0000001",
            "SYNB0008754",
            "TBSB0000005",
            "TJSB0000001",
            "JAKAOD0MANA",
            "UCBA0001735",
            "UBIN0551945",
            "UTBI0DUND12",
            "CBIN0R10001",
            "SBIN0RRUTGB",
            "SBIN0RRUTGB",
            "BKID0WAINGB",
            "VIJB0005019",
            "WBSC0000001"};

    /**
     * Add-beneficiary form inputs. The IFSC field is filled from the spinner selection but stays
     * editable, and submit uses whatever text it holds at that moment.
     */
    private EditText dmtedtmobilenoaddbb, dmtedtaccnobb, dmtedtaccnamebb, dmtedtifscbb;
    private Spinner dmtspinbankbb;
    /**
     * Underline markers under the three tab headers; exactly one is VISIBLE, which shows the
     * current tab (list, add form or history).
     */
    private TextView txtlinerechargebb, txtlinestvbb, txtlinetrbb;
    private ScrollView scrollViewaddbene;
    /**
     * The activity itself, used as Context for dialogs, toasts, preferences and system services,
     * including from worker threads.
     */
    private Context contfrginquiry;
    /**
     * The beneficiary list and the history list share one screen area; the tab handlers make one
     * of them visible and set the other to GONE.
     */
    private ListView lvbenilist, lvtranslist;

    /**
     * Replaced with a new adapter after each beneficiary reply, but always over the same
     * benbeanlist object.
     */
    private BenAdapter adapterbb;
    /**
     * Filled only on the UI thread, by the doRequest callback. Rows hold only entries whose server
     * result was "0".
     */
    private List<BenBean> benbeanlist = new ArrayList<BenBean>();

    /**
     * Rebuilt each time the history tab is opened and again when the history reply arrives.
     */
    private TransAdapter adaptertrans;
    /**
     * Cleared when the history tab is opened and refilled by the doRequestTrans callback.
     */
    private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();

    /**
     * Holds whichever OTP dialog is open, from the add flow or the delete flow. Its send and
     * cancel buttons dismiss the dialog this field refers to when they are clicked.
     */
    private Dialog viewDialogbb;

    /**
     * Wires up the views, loads the login values into AppUtils, opens on the beneficiary tab, and
     * starts the first beneficiary fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtbenlist);

        // All later Context uses go through this field, including code inside the adapters and the
        // anonymous threads.
        contfrginquiry = FragmentDMTBenifiList.this;

        lvbenilist = (ListView) findViewById(R.id.lvbenilist);
        lvtranslist = (ListView) findViewById(R.id.lvtranslist);

        LinearLayout linlayhrzrechargebb = (LinearLayout) findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlayhrzstvbb = (LinearLayout) findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlayhrztrbb = (LinearLayout) findViewById(R.id.linlayhrztrbb);

        txtlinerechargebb = (TextView) findViewById(R.id.txtlinerechargebb);
        txtlinestvbb = (TextView) findViewById(R.id.txtlinestvbb);
        txtlinetrbb = (TextView) findViewById(R.id.txtlinetrbb);

        scrollViewaddbene = (ScrollView) findViewById(R.id.scrollViewaddbene);

        dmtedtmobilenoaddbb = (EditText) findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb = (EditText) findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebb = (EditText) findViewById(R.id.dmtedtaccnamebb);
        dmtspinbankbb = (Spinner) findViewById(R.id.dmtspinbankbb);
        dmtedtifscbb = (EditText) findViewById(R.id.dmtedtifscbb);
        Button dmtbtnsubmitaddbb = (Button) findViewById(R.id.dmtbtnsubmitaddbb);

        // Start state: the list tab is marked and shown, while the history list and the add form
        // are hidden.
        txtlinerechargebb.setVisibility(View.VISIBLE);

        txtlinestvbb.setVisibility(View.INVISIBLE);

        txtlinetrbb.setVisibility(View.INVISIBLE);

        lvtranslist.setVisibility(View.GONE);

        lvbenilist.setVisibility(View.VISIBLE);
        scrollViewaddbene.setVisibility(View.GONE);

        // Login number and PIN are copied into AppUtils static fields here. The worker threads
        // later read them from there instead of from preferences. If either key is missing, an
        // empty string goes into every request.
        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("pin", "");

        // The customer number being served, stored by an earlier screen under "valimob". Final so
        // the submit and tab listeners below can capture it.
        final String valdmob = sharedPrefsdd.getString("valimob", "");

        // Binds an empty adapter first so the list has a valid adapter before the asynchronous
        // reply replaces it.
        benbeanlist.clear();
        adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
        lvbenilist.setAdapter(adapterbb);
        adapterbb.notifyDataSetChanged();

        // doRequest itself only creates a dialog and starts a thread. The catch covers failures
        // while starting; network errors are handled on the worker thread.
        try {
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        // Pre-fills the add form with the served customer's number and leaves the other inputs
        // empty.
        dmtedtmobilenoaddbb.setText(valdmob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebb.setText("");
        dmtedtifscbb.setText("");

        // This local adapter shadows the adapterbb field, so the field keeps the beneficiary list
        // adapter.
        BankAdapter adapterbb = new BankAdapter(contfrginquiry, R.layout.spinner, bankArraybb);
        dmtspinbankbb.setAdapter(adapterbb);
        dmtspinbankbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the default IFSC for the chosen bank, for example, the code at the same
                // index in ifscArraybb. Position 0 writes an empty string.
                dmtedtifscbb.setText(ifscArraybb[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Checks the form in order (mobile, account number, name, bank, IFSC) and stops at the
        // first failure with a toast. Only when all five pass does it build and send
        // addBeneficiary.
        dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
                // The mobile number must be exactly 10 characters after trimming; digits are not
                // checked here. The request itself sends valdmob, not this field's text.
                if (mobval1.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                } else {

                    String accno = dmtedtaccnobb.getText().toString().trim();
                    // Account number and name each need at least two characters after trimming;
                    // single characters and empty input are rejected.
                    if (accno.length() <= 1) {
                        Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    } else {
                        String accnm = dmtedtaccnamebb.getText().toString().trim();
                        if (accnm.length() <= 1) {
                            Toast.makeText(contfrginquiry, "Invalid Account Name.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Position 0 is the "Select Bank" prompt, so a real bank must be
                            // chosen even if an IFSC was typed by hand.
                            int bnk = dmtspinbankbb.getSelectedItemPosition();
                            if (bnk == 0) {
                                Toast.makeText(contfrginquiry, "Invalid Bank Name.", Toast.LENGTH_SHORT).show();
                            } else {
                                String ifsc = dmtedtifscbb.getText().toString().trim();
                                // Same two-character minimum as the other text fields; this is
                                // what stops an empty IFSC left by the prompt entry or by editing.
                                if (ifsc.length() <= 1) {
                                    Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                                } else {

                                    // Chooses the server base address from "server_pref": 3 gives
                                    // the third base, 2 the second, and any other value, including
                                    // the default 1, the first. Each branch overwrites the initial
                                    // value.
                                    int serverpos = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getInt("server_pref", 1);

                                    String URL = new String("http://node1.dmt-gateway.example:3028/");
                                    if (serverpos == 3) URL = new String("http://api.topup-portal.example/recharge-airtailallinone/");
                                    else if (serverpos == 2) URL = new String("http://node2.dmt-gateway.example:3028/");
                                    else URL = new String("http://node1.dmt-gateway.example:3028/");

                                    // getDeviceId may return null, so null becomes an empty
                                    // auth_key instead of the literal text "null" in the query.
                                    TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
                                    String imei = mTelephonyMgr.getDeviceId();
                                    if (imei == null) imei = "";

                                    // Builds the query by swapping each <placeholder> with
                                    // replaceAll. Name, account number and IFSC are URL-encoded,
                                    // for example "A B" becomes "A+B". Login number, served
                                    // number, PIN and device id go in unencoded.
                                    String parameter = new String("addBeneficiary?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkacc_name=<benificiary_name>&bnkacc_no=<bank_account_no>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei>");
                                    parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
                                    parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                    parameter = parameter.replaceAll("<benificiary_name>", URLEncoder.encode(accnm));
                                    parameter = parameter.replaceAll("<bank_account_no>", URLEncoder.encode(accno)).replaceAll("<bank_ifsc>", URLEncoder.encode(ifsc))
                                            .replaceAll("<imei>", imei);

                                    // Saves the IFSC and the served number before sending. The OTP
                                    // dialog reads both back from preferences when the user
                                    // submits the code.
                                    SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                    SharedPreferences.Editor editor1 = sharedPrefs1.edit();
                                    editor1.putString("ifsccd", ifsc);
                                    editor1.putString("valimob", valdmob);
                                    editor1.commit();

                                    // doRequestBB receives the full address. It shows the OTP
                                    // dialog only if the server's result is "0".
                                    try {
                                        doRequestBB(URL + parameter);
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

        // Add tab: marks it and shows the form, hides both lists, and resets the form to the
        // served number, empty fields and the prompt bank. Setting selection 0 also clears the
        // IFSC through the spinner listener.
        linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.VISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.VISIBLE);

                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                dmtedtmobilenoaddbb.setText(valdmob);
                dmtedtaccnobb.setText("");
                dmtedtaccnamebb.setText("");
                dmtedtifscbb.setText("");
                dmtspinbankbb.setSelection(0);
            }
        });

        // List tab: marks it, shows the beneficiary list, and fetches it again every time the tab
        // is clicked.
        linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.VISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.VISIBLE);
                scrollViewaddbene.setVisibility(View.GONE);

                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                try {
                    doRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // History tab: shows the transaction list, emptying it first so old rows are gone while
        // the new request is in progress.
        linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.GONE);

                txtlinetrbb.setVisibility(View.VISIBLE);
                lvtranslist.setVisibility(View.VISIBLE);

                transbeanlist.clear();
                adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
                lvtranslist.setAdapter(adaptertrans);
                adaptertrans.notifyDataSetChanged();
                try {
                    doRequestTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * Fetches the transfer history through DMTHistory. Each reply element becomes one DMTTransBean
     * row in lvtranslist.
     */
    private void doRequestTrans() throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // The handler is created on the calling (UI) thread; the worker waits briefly, runs the request and hands it the reply.
        Thread timerThread = new Thread() {
            // Created in the anonymous Thread's field initializer, which runs on the thread
            // calling doRequestTrans. Messages are therefore handled there, which is what lets
            // this callback touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    // The worker only sends what = 2; any other code is ignored and leaves the
                    // progress dialog showing.
                    switch (grpmsg2.what) {
                        case 2:
                            String res = grpmsg2.getData().getString("text");
                            System.out.println("res==" + res);

                            progressDialog.dismiss();
                            // Removes every parenthesis so a reply wrapped as "([...])" parses as
                            // a JSON array. Parentheses inside field values are removed too.
                            res = res.replace("(", "").replace(")", "");
                            // The list is cleared before parsing. A failed or empty reply
                            // therefore shows an empty history and a toast instead of stale rows.
                            transbeanlist.clear();
                            if (res != null && res.length() > 0) {
                                try {
                                    // Each element must have all ten keys. getString throws on a
                                    // missing key, which ends the loop, keeps the rows added so
                                    // far, and shows the raw reply in a toast.
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String Status = jo.getString("Status").trim();
                                        String Mobile = jo.getString("Mobile").trim();
                                        String Service = jo.getString("Service").trim();
                                        String ClientId = jo.getString("ClientId").trim();
                                        String RechargeType = jo.getString("RechargeType").trim();
                                        String Amount = jo.getString("Amount").trim();
                                        String CurTime = jo.getString("CurTime").trim();
                                        String ProcessTime = jo.getString("ProcessTime").trim();
                                        String OperatorTransId = jo.getString("OperatorTransId").trim();
                                        String TranscationId = jo.getString("TranscationId").trim();

                                        DMTTransBean dtb = new DMTTransBean();
                                        dtb.setStatus(Status);
                                        dtb.setMobile(Mobile);
                                        dtb.setService(Service);
                                        dtb.setClientId(ClientId);
                                        dtb.setRechargeType(RechargeType);
                                        dtb.setAmount(Amount);
                                        dtb.setCurTime(CurTime);
                                        dtb.setProcessTime(ProcessTime);
                                        dtb.setOperatorTransId(OperatorTransId);
                                        dtb.setTranscationId(TranscationId);
                                        transbeanlist.add(dtb);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            }

                            // A new adapter is bound even when parsing failed, so the list always
                            // matches transbeanlist.
                            adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
                            lvtranslist.setAdapter(adaptertrans);
                            adaptertrans.notifyDataSetChanged();

                            break;
                    }
                }
            };

            // Waits 300 ms in three 100 ms sleeps before the request; an interrupt ends the wait
            // early, and the request is still sent.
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
                String res = "";

                // Preferences and the server choice are read on the worker thread at send time, so
                // changes made after the tab was opened still apply.
                SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                String valdmob = sharedPrefsrr.getString("valimob", "");

                int serverpos = sharedPrefsrr.getInt("server_pref", 1);

                String URL = new String("http://node1.dmt-gateway.example:3028/");
                if (serverpos == 3) URL = new String("http://api.topup-portal.example/recharge-airtailallinone/");
                else if (serverpos == 2) URL = new String("http://node2.dmt-gateway.example:3028/");
                else URL = new String("http://node1.dmt-gateway.example:3028/");

                TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = mTelephonyMgr.getDeviceId();
                if (imei == null) imei = "";

                // The query carries the login number, the served number, the PIN and the device
                // id, with no paging or date range.
                String parameter = new String("DMTHistory?Mob=<mobile_number>&val_mob=<validation_mobileno>&pin=<pinno>&auth_key=<imei>");
                parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
                parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", imei);

                // Any failure becomes an empty reply, and the handler turns that into the "Error
                // to get response." toast.
                try {
                    res = CustomHttpClient.executeHttpGet(URL + parameter);
                } catch (Exception e2) {
                    res = "";
                    e2.printStackTrace();
                }
                // The reply goes to the UI-thread handler in a Bundle under "text", the key the
                // callback reads.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b = new Bundle();
                b.putString("text", res);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        timerThread.start();
    }

    /**
     * Sends a prepared addBeneficiary address. If the reply's result is "0", it stores the
     * returned reference code and opens the OTP dialog that completes the add.
     */
    private void doRequestBB(final String message) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread timerThread = new Thread() {
            // Same thread binding as the other handlers: created while doRequestBB runs on the UI
            // thread.
            private Handler grpmessageHandler2bb = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                            String res = grpmsg2.getData().getString("text");
                            System.out.println("res==" + res);

                            progressDialog.dismiss();
                            // Same parenthesis stripping as the other callbacks, so a wrapped JSON
                            // array can be parsed.
                            res = res.replace("(", "").replace(")", "");
                            String result1 = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    // result1 keeps the result of the last element only. Every
                                    // element with result "0" writes its otcRefCode to "otpkey",
                                    // so the last such element wins.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("result").trim();
                                        // The reference code is stored in preferences instead of a
                                        // field, and the OTP send handler reads it from there.
                                        if (result1.equalsIgnoreCase("0")) {
                                            String otpkey = jo.getString("otcRefCode").trim();
                                            SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                            SharedPreferences.Editor editor1 = sharedPrefs1.edit();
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

                            // The OTP step runs only on result "0". Any other result, a parse
                            // failure or an empty reply leaves the form as it was, with no message
                            // beyond the error toasts above.
                            if (result1.equalsIgnoreCase("0")) {
                                // Clears the form, including the mobile field, which the add tab
                                // later refills from valdmob.
                                dmtedtmobilenoaddbb.setText("");
                                dmtedtaccnobb.setText("");
                                dmtedtaccnamebb.setText("");
                                dmtedtifscbb.setText("");
                                dmtspinbankbb.setSelection(0);

                                // Builds the OTP dialog with a dimmed background, no title and
                                // full width, and stores it in viewDialogbb so the send and cancel
                                // buttons can close it.
                                viewDialogbb = new Dialog(contfrginquiry);
                                viewDialogbb.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                                viewDialogbb.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater lin1 = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView = lin1.inflate(R.layout.otp, null);
                                viewDialogbb.setContentView(dialogView);
                                // Back and outside taps cannot close it; only the cancel button or
                                // a successful send does.
                                viewDialogbb.setCancelable(false);
                                viewDialogbb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                viewDialogbb.show();

                                final EditText edtotp = (EditText) dialogView.findViewById(R.id.edtotp);
                                final Button btnotpsend = (Button) dialogView.findViewById(R.id.btnotpsend);
                                final Button btnotpcancel = (Button) dialogView.findViewById(R.id.btnotpcancel);

                                // Rejects an empty OTP. It then re-reads the served number, the
                                // reference code and the IFSC saved earlier, checks them, and
                                // sends addBeneficiaryOTPLast.
                                btnotpsend.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        // Only emptiness is checked; any non-empty text is sent as
                                        // the OTP.
                                        String strotp = edtotp.getText().toString().trim();
                                        if (strotp.length() <= 0) {
                                            Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                                        } else {
                                            // Values come from preferences, not from the form,
                                            // which was cleared above. They were written by the
                                            // submit handler (valimob, ifsccd) and by this reply
                                            // (otpkey).
                                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                            String valdmob = sharedPrefs.getString("valimob", "");
                                            String otpref = sharedPrefs.getString("otpkey", "");
                                            String ifscd = sharedPrefs.getString("ifsccd", "");

                                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("username", "");
                                            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");

                                            TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
                                            String imei = mTelephonyMgr.getDeviceId();
                                            if (imei == null) imei = "";

                                            // The served number must be 10 characters, and the
                                            // reference code and IFSC must not be empty. On
                                            // failure the dialog stays open so the user can
                                            // cancel.
                                            if (valdmob.length() != 10) {
                                                Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                            } else if (otpref.length() <= 0) {
                                                Toast.makeText(contfrginquiry, "Invalid KEY.", Toast.LENGTH_LONG).show();
                                            } else if (ifscd.length() <= 0) {
                                                Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            } else {
                                                int serverpos = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getInt("server_pref", 1);

                                                String URL = new String("http://node1.dmt-gateway.example:3028/");
                                                if (serverpos == 3) URL = new String("http://api.topup-portal.example/recharge-airtailallinone/");
                                                else if (serverpos == 2) URL = new String("http://node2.dmt-gateway.example:3028/");
                                                else URL = new String("http://node1.dmt-gateway.example:3028/");

                                                // The OTP and the reference code go in unencoded;
                                                // only the IFSC is URL-encoded.
                                                String parameter = new String("addBeneficiaryOTPLast?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkotp=<otp>&bnkotp_Refer=<otp_ref_code>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei>");
                                                parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                        .replaceAll("<validation_mobileno>", valdmob);
                                                parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                        .replaceAll("<otp_ref_code>", otpref).replaceAll("<otp>", strotp).replaceAll("<bank_ifsc>", URLEncoder.encode(ifscd))
                                                        .replaceAll("<imei>", imei);

                                                try {
                                                    doRequestOTPbb(URL + parameter);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Dismissed after the request is started, not after
                                                // it answers; doRequestOTPbb reports the outcome
                                                // with its own toasts.
                                                viewDialogbb.dismiss();
                                            }
                                        }
                                    }
                                });

                                // Cancelling only closes the dialog; the stored reference code
                                // stays in preferences until the next reply overwrites it.
                                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        viewDialogbb.dismiss();
                                    }
                                });
                            }

                            break;
                    }
                }
            };

            // Same 300 ms wait, then a GET of the address given by the caller; a failure sends an
            // empty reply.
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
                } catch (Exception e2) {
                    grptext = "";
                    e2.printStackTrace();
                }
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2bb.sendMessage(grpresp);
            }
        };
        timerThread.start();
    }

    /**
     * Sends the OTP confirmation for adding a beneficiary and reacts to its result code. On "0" it
     * switches to the list tab and reloads it.
     */
    private void doRequestOTPbb(final String message) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread timerThread = new Thread() {
            private Handler grpmessageHandler2OTPbb = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                            String res = grpmsg2.getData().getString("text");
                            System.out.println("res==" + res);

                            progressDialog.dismiss();
                            // Stripped like the other replies; result1 ends as the last element's
                            // "result" value.
                            res = res.replace("(", "").replace(")", "");
                            String result1 = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("result").trim();
                                    }
                                } catch (Exception e) {
                                    result1 = "";
                                    Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                result1 = "";
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            }

                            // Known codes: "RPI" and "23" each show their own toast, and "0" means
                            // success. Any other value, including an empty one after an error,
                            // does nothing more.
                            if (result1.equalsIgnoreCase("RPI")) {
                                Toast.makeText(contfrginquiry, "Error to get response. Try after some time.", Toast.LENGTH_LONG).show();
                            } else if (result1.equalsIgnoreCase("23")) {
                                Toast.makeText(contfrginquiry, "OTP Missmatch.", Toast.LENGTH_LONG).show();
                            } else if (result1.equalsIgnoreCase("0")) {
                                // Switches to the list tab, the same as clicking its header, then
                                // fetches the list so the new beneficiary appears.
                                txtlinerechargebb.setVisibility(View.VISIBLE);
                                txtlinestvbb.setVisibility(View.INVISIBLE);
                                lvbenilist.setVisibility(View.VISIBLE);
                                scrollViewaddbene.setVisibility(View.GONE);

                                txtlinetrbb.setVisibility(View.INVISIBLE);
                                lvtranslist.setVisibility(View.GONE);

                                try {
                                    doRequest();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                    }
                }
            };

            // Same wait-then-GET worker as the other request methods.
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
                } catch (Exception e2) {
                    grptext = "";
                    e2.printStackTrace();
                }
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2OTPbb.sendMessage(grpresp);
            }
        };
        timerThread.start();
    }

    /**
     * Sends a prepared transfer address and reports the server's answer as a toast; it does not
     * refresh either list.
     */
    private void doRequestTransferbb(final String message) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread timerThread = new Thread() {
            private Handler grpmessageHandler2Transferbb = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                            String res = grpmsg2.getData().getString("text");
                            System.out.println("res==" + res);

                            progressDialog.dismiss();
                            res = res.replace("(", "").replace(")", "");
                            String result1 = "";
                            // Unlike the other callbacks, the toast below shows the raw result
                            // value, the exception message, or a fixed message for an empty reply.
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("result").trim();
                                    }
                                } catch (Exception e) {
                                    // A parse failure shows the exception's message; if that
                                    // message is null, the text "null" is shown.
                                    result1 = "" + e.getMessage();
                                }
                            } else {
                                result1 = "Error to get response.";
                            }
                            // Shows a single toast for every outcome, so a success and a server
                            // error look the same apart from their text.
                            Toast.makeText(contfrginquiry, "" + result1, Toast.LENGTH_LONG).show();

                            break;
                    }
                }
            };

            // Same wait-then-GET worker as the other request methods.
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
                } catch (Exception e2) {
                    grptext = "";
                    e2.printStackTrace();
                }
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2Transferbb.sendMessage(grpresp);
            }
        };
        timerThread.start();
    }

    /**
     * Sends a prepared deleteBeneficiary address. On result "0" it stores the returned reference
     * code and opens an OTP dialog to confirm the deletion.
     */
    private void doRequestDeletebb(final String message) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread timerThread = new Thread() {
            private Handler grpmessageHandler2Deletebb = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                            String res = grpmsg2.getData().getString("text");
                            System.out.println("res==" + res);

                            progressDialog.dismiss();
                            res = res.replace("(", "").replace(")", "");
                            String result1 = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("result").trim();
                                        // Same rule as in the add flow: each element with result
                                        // "0" writes its otcRefCode, and result1 keeps the last
                                        // element's result.
                                        if (result1.equalsIgnoreCase("0")) {
                                            String otpkey = jo.getString("otcRefCode").trim();
                                            SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                            SharedPreferences.Editor editor1 = sharedPrefs1.edit();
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

                            // The OTP dialog here is built the same way as in the add flow and
                            // reuses viewDialogbb and the same otp layout.
                            if (result1.equalsIgnoreCase("0")) {
                                viewDialogbb = new Dialog(contfrginquiry);
                                viewDialogbb.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                                viewDialogbb.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater lin1 = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView = lin1.inflate(R.layout.otp, null);
                                viewDialogbb.setContentView(dialogView);
                                viewDialogbb.setCancelable(false);
                                viewDialogbb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                viewDialogbb.show();

                                final EditText edtotp = (EditText) dialogView.findViewById(R.id.edtotp);
                                final Button btnotpsend = (Button) dialogView.findViewById(R.id.btnotpsend);
                                final Button btnotpcancel = (Button) dialogView.findViewById(R.id.btnotpcancel);

                                // Validates and reads preferences the same way as the add flow's
                                // send button. The IFSC comes from "ifsccd", which the delete
                                // confirmation saved before sending.
                                btnotpsend.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        String strotp = edtotp.getText().toString().trim();
                                        if (strotp.length() <= 0) {
                                            Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                                        } else {
                                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                            String valdmob = sharedPrefs.getString("valimob", "");
                                            String otpref = sharedPrefs.getString("otpkey", "");
                                            String ifscd = sharedPrefs.getString("ifsccd", "");

                                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("username", "");
                                            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");

                                            TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
                                            String imei = mTelephonyMgr.getDeviceId();
                                            if (imei == null) imei = "";

                                            if (valdmob.length() != 10) {
                                                Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                            } else if (otpref.length() <= 0) {
                                                Toast.makeText(contfrginquiry, "Invalid KEY.", Toast.LENGTH_LONG).show();
                                            } else if (ifscd.length() <= 0) {
                                                Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            } else {
                                                int serverpos = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getInt("server_pref", 1);

                                                String URL = new String("http://node1.dmt-gateway.example:3028/");
                                                if (serverpos == 3) URL = new String("http://api.topup-portal.example/recharge-airtailallinone/");
                                                else if (serverpos == 2) URL = new String("http://node2.dmt-gateway.example:3028/");
                                                else URL = new String("http://node1.dmt-gateway.example:3028/");

                                                // Builds the same addBeneficiaryOTPLast query as the
                                                // add flow, with the same placeholders, but sends it
                                                // through doRequestOTPDeletebb.
                                                String parameter = new String("addBeneficiaryOTPLast?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkotp=<otp>&bnkotp_Refer=<otp_ref_code>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei> ");
                                                parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                        .replaceAll("<validation_mobileno>", valdmob);
                                                parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                        .replaceAll("<otp_ref_code>", otpref).replaceAll("<otp>", strotp).replaceAll("<bank_ifsc>", URLEncoder.encode(ifscd))
                                                        .replaceAll("<imei>", imei);

                                                try {
                                                    doRequestOTPDeletebb(URL + parameter);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Closed as soon as the request starts; the result
                                                // toasts come from doRequestOTPDeletebb.
                                                viewDialogbb.dismiss();
                                            }
                                        }
                                    }
                                });

                                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        viewDialogbb.dismiss();
                                    }
                                });
                            }
                            break;
                    }
                }
            };

            // Same wait-then-GET worker as the other request methods.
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
                } catch (Exception e2) {
                    grptext = "";
                    e2.printStackTrace();
                }
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2Deletebb.sendMessage(grpresp);
            }
        };
        timerThread.start();
    }

    /**
     * Sends the delete confirmation OTP and handles "RPI", "23" and "0" the same way as
     * doRequestOTPbb, reloading the list on "0".
     */
    private void doRequestOTPDeletebb(final String message) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread timerThread = new Thread() {
            private Handler grpmessageHandler2OTPDeletebb = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                            String res = grpmsg2.getData().getString("text");
                            System.out.println("res==" + res);

                            progressDialog.dismiss();
                            res = res.replace("(", "").replace(")", "");
                            String result1 = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("result").trim();
                                    }
                                } catch (Exception e) {
                                    result1 = "";
                                    Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                result1 = "";
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            }

                            // Any result other than these three codes, including an empty one
                            // after a parse error, adds nothing beyond the earlier error toast.
                            if (result1.equalsIgnoreCase("RPI")) {
                                Toast.makeText(contfrginquiry, "Error to get response. Try after some time.", Toast.LENGTH_LONG).show();
                            } else if (result1.equalsIgnoreCase("23")) {
                                Toast.makeText(contfrginquiry, "OTP Missmatch.", Toast.LENGTH_LONG).show();
                            } else if (result1.equalsIgnoreCase("0")) {
                                // On success it goes back to the list tab and fetches it again, so
                                // the deleted row disappears.
                                txtlinerechargebb.setVisibility(View.VISIBLE);
                                txtlinestvbb.setVisibility(View.INVISIBLE);
                                lvbenilist.setVisibility(View.VISIBLE);
                                scrollViewaddbene.setVisibility(View.GONE);

                                txtlinetrbb.setVisibility(View.INVISIBLE);
                                lvtranslist.setVisibility(View.GONE);

                                try {
                                    doRequest();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                    }
                }
            };

            // Same wait-then-GET worker as the other request methods.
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
                } catch (Exception e2) {
                    grptext = "";
                    e2.printStackTrace();
                }
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2OTPDeletebb.sendMessage(grpresp);
            }
        };
        timerThread.start();
    }

    /**
     * Fetches the served customer's beneficiaries through validateCustomer and rebuilds the list
     * from them. It is called on create, on the list tab, and after either OTP flow succeeds.
     */
    private void doRequest() throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread timerThread = new Thread() {
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                            String res = grpmsg2.getData().getString("text");
                            System.out.println("res==" + res);

                            progressDialog.dismiss();
                            res = res.replace("(", "").replace(")", "");
                            // Clearing first means a failed reply shows an empty list rather than
                            // the previous beneficiaries.
                            benbeanlist.clear();
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String result1 = jo.getString("result").trim();
                                        // Only elements whose result is "0" become rows; others
                                        // are skipped quietly. For example, a reply with results
                                        // "0", "1", "0" gives two rows.
                                        if (result1.equalsIgnoreCase("0")) {
                                            BenBean bb1 = new BenBean();
                                            bb1.setBencode(jo.getString("bencode").trim());
                                            bb1.setName(jo.getString("name").trim());
                                            bb1.setBank(jo.getString("bank").trim());
                                            bb1.setAccno(jo.getString("accno").trim());
                                            bb1.setIfsc(jo.getString("ifsc").trim());
                                            benbeanlist.add(bb1);
                                        }
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            }

                            // A new adapter is bound over the same benbeanlist object, even when
                            // nothing was added.
                            adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
                            lvbenilist.setAdapter(adapterbb);
                            adapterbb.notifyDataSetChanged();

                            break;
                    }
                }
            };

            // Reads the served number and the server choice from preferences on the worker thread,
            // then waits and sends as the other workers do.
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
                String res = "";

                SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                String valdmob = sharedPrefsrr.getString("valimob", "");

                int serverpos = sharedPrefsrr.getInt("server_pref", 1);

                String URL = new String("http://node1.dmt-gateway.example:3028/");
                if (serverpos == 3) URL = new String("http://api.topup-portal.example/recharge-airtailallinone/");
                else if (serverpos == 2) URL = new String("http://node2.dmt-gateway.example:3028/");
                else URL = new String("http://node1.dmt-gateway.example:3028/");

                TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = mTelephonyMgr.getDeviceId();
                if (imei == null) imei = "";

                // Carries the login number, the served number, the PIN and the device id; the
                // reply lists the beneficiaries.
                String parameter = new String("validateCustomer?Mob=<mobile_number>&val_mob=<validation_mobileno>&pin=<pinno>&auth_key=<imei>");
                parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
                parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", imei);

                try {
                    res = CustomHttpClient.executeHttpGet(URL + parameter);
                } catch (Exception e2) {
                    res = "";
                    e2.printStackTrace();
                }
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b = new Bundle();
                b.putString("text", res);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        timerThread.start();
    }

    /**
     * Shows one row per beneficiary, with a transfer button and a delete icon. Each opens a dialog
     * that sends its own request through the activity's methods.
     */
    public class BenAdapter extends BaseAdapter {

        /**
         * Shared by all rows and reassigned on every getView call; it only stays valid while one
         * row is being bound.
         */
        private ViewHolder holder;
        private Context context;
        /**
         * The same list object the activity refills, so getCount follows benbeanlist as long as
         * the activity rebinds after changes.
         */
        private List<BenBean> translst;
        private LayoutInflater inflater;

        public BenAdapter(Context context, List<BenBean> translst) {
            this.context = context;
            this.translst = translst;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst.size();
        }

        /**
         * Returns the position, not the bean; the code here reads beans from translst directly
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given and keeps its child views in a
         * ViewHolder tag. It then binds the text and sets new click listeners for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse their tagged holder, so findViewById runs only once per inflated
            // row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.benelistrow, parent, false);
                holder = new ViewHolder();

                holder.rowText = (TextView) convertView.findViewById(R.id.spinnerTarget1);
                holder.btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
                holder.imagedeletebene = (ImageView) convertView.findViewById(R.id.imagedeletebene);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows show four labelled lines; bencode is not shown but is needed by the transfer
            // and delete requests.
            final BenBean bb = translst.get(position);
            String name = bb.getName();
            String bank = bb.getBank();
            String accno = bb.getAccno();
            String ifsc = bb.getIfsc();

            holder.rowText.setText("Name: " + name + '\n'
                    + "Bank: " + bank + '\n'
                    + "Acc No: " + accno + '\n'
                    + "IFSC Code: " + ifsc);

            // Listeners are set again on every bind because recycled rows would otherwise keep the
            // listener of their old position.
            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Full-screen, non-cancelable transfer dialog; it closes only through proceed
                    // with a valid amount or through cancel.
                    final Dialog dialog2 = new Dialog(contfrginquiry);
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.frgmntdmttransfer);
                    dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    dialog2.setCancelable(false);

                    final RadioButton radioButtonimps = (RadioButton) dialog2.findViewById(R.id.radioButtonimps);
                    final RadioButton button = (RadioButton) dialog2.findViewById(R.id.radioButtonneft);
                    final TextView textbankdet = (TextView) dialog2.findViewById(R.id.textbankdet);
                    final EditText dmtedtamnt = (EditText) dialog2.findViewById(R.id.dmtedtamnt);
                    Button dmtbtntfrproceed = (Button) dialog2.findViewById(R.id.dmtbtntfrproceed);
                    Button dmtbtntfrcancel = (Button) dialog2.findViewById(R.id.dmtbtntfrcancel);

                    // Reads the bean again when the dialog opens, so it reflects the list as it is
                    // at click time, not at bind time.
                    final BenBean bb = translst.get(position);
                    final String name = bb.getName();
                    String bank = bb.getBank();
                    final String accno = bb.getAccno();
                    final String ifsc = bb.getIfsc();
                    final String bencode = bb.getBencode();

                    textbankdet.setText("Name: " + name + '\n'
                            + "Bank: " + bank + '\n'
                            + "Acc No: " + accno + '\n'
                            + "IFSC Code: " + ifsc);

                    dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // NEFT is sent whenever the IMPS button is not checked, including when
                            // neither button is checked.
                            String imnft;
                            if (radioButtonimps.isChecked())
                                imnft = "IMPS";
                            else
                                imnft = "NEFT";

                            String amntdmt = dmtedtamnt.getText().toString().trim();
                            // Rejects empty text and the exact text "0". The amount is not parsed
                            // here, so other text is sent as typed.
                            if (amntdmt.length() <= 0 || amntdmt.equalsIgnoreCase("0")) {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                            } else {
                                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                String valdmob = sharedPrefs.getString("valimob", "");
                                AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("username", "");
                                AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");
                                TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
                                String imei = mTelephonyMgr.getDeviceId();
                                if (imei == null) imei = "";
                                int serverpos = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getInt("server_pref", 1);

                                String URL = new String("http://node1.dmt-gateway.example:3028/");
                                if (serverpos == 3) URL = new String("http://api.topup-portal.example/recharge-airtailallinone/");
                                else if (serverpos == 2) URL = new String("http://node2.dmt-gateway.example:3028/");
                                else URL = new String("http://node1.dmt-gateway.example:3028/");

                                // The transfer is a text command in the message parameter. For
                                // example, IMPS, name "A B", amount 500 give
                                // message=Bp+IMPS+A_B-acc-bencode-ifsc-DMTF-servedmob+500+pin. In
                                // a query string the plus signs decode to spaces.
                                String parameter = new String("SmsRechargeRequest?Mob=<mobile_number>&message=Bp+<imneft>+<benfnm>-<accno>-<bencd>-<ifsc>-DMTF-<validmob>+<amt>+<pinno>&source=json&auth_key=<imei>");
                                parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                        .replaceAll("<imei>", imei).replaceAll("<imneft>", imnft).replaceAll("<amt>", amntdmt);
                                // Spaces in the name become underscores so they don't split the
                                // space-separated command. Account, code and IFSC go in without
                                // encoding.
                                parameter = parameter.replaceAll("<benfnm>", name.replace(" ", "_"));
                                parameter = parameter.replaceAll("<accno>", accno);
                                parameter = parameter.replaceAll("<bencd>", bencode);
                                parameter = parameter.replaceAll("<ifsc>", ifsc).replaceAll("<validmob>", valdmob);

                                try {
                                    doRequestTransferbb(URL + parameter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The dialog closes right after the request starts; the outcome
                                // arrives as a toast from doRequestTransferbb.
                                dialog2.dismiss();
                            }
                        }
                    });

                    dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialog2.dismiss();
                        }
                    });

                    dialog2.show();
                }
            });

            // Opens a yes/no dialog. Confirming checks the stored served number and the row's
            // bencode and IFSC, saves the IFSC, and sends deleteBeneficiary.
            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog2 = new Dialog(contfrginquiry);
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.customdialog);
                    TextView txttitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
                    txttitle.setText("Delete!!!");

                    TextView textmsg1 = (TextView) dialog2.findViewById(R.id.textViewmsg1);
                    textmsg1.setText("Are you sure want to delete?");
                    textmsg1.setMovementMethod(new ScrollingMovementMethod());

                    dialog2.setCancelable(false);

                    Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
                    buttonOK.setText("Delete");
                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The row is looked up when Delete is clicked, so it reflects the list
                            // at that moment.
                            final BenBean bb1 = translst.get(position);
                            String bencode = bb1.getBencode();
                            String ifsc = bb1.getIfsc();

                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            String valdmob = sharedPrefs.getString("valimob", "");

                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");

                            TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
                            String imei = mTelephonyMgr.getDeviceId();
                            if (imei == null) imei = "";

                            // The served number must be 10 characters, and the row's bencode and
                            // IFSC must not be empty. On failure the confirmation dialog stays
                            // open.
                            if (valdmob.length() != 10) {
                                Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                            } else if (bencode.length() <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Beneficiary Details.", Toast.LENGTH_LONG).show();
                            } else if (ifsc.length() <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                            } else {
                                SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);

                                int serverpos = sharedPrefsrr.getInt("server_pref", 1);

                                String URL = new String("http://node1.dmt-gateway.example:3028/");
                                if (serverpos == 3) URL = new String("http://api.topup-portal.example/recharge-airtailallinone/");
                                else if (serverpos == 2) URL = new String("http://node2.dmt-gateway.example:3028/");
                                else URL = new String("http://node1.dmt-gateway.example:3028/");

                                // The row's bencode fills the <otp_ref_code> placeholder, which is
                                // sent as benecode. Values are inserted unencoded.
                                String parameter = new String("deleteBeneficiary?Mob=<mobile_number>&val_mob=<validation_mobileno>&benecode=<otp_ref_code>&bnkifsc=<bank_ifsc>&pin=<pinno>&auth_key=<imei>");
                                parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                        .replaceAll("<validation_mobileno>", valdmob);
                                parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                        .replaceAll("<imei>", imei).replaceAll("<otp_ref_code>", bencode)
                                        .replaceAll("<bank_ifsc>", ifsc);

                                // Saves the IFSC before sending because the delete OTP step reads
                                // "ifsccd" back from preferences.
                                SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                SharedPreferences.Editor editor1 = sharedPrefs1.edit();
                                editor1.putString("ifsccd", ifsc);
                                editor1.commit();

                                try {
                                    doRequestDeletebb(URL + parameter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                dialog2.dismiss();
                            }
                        }
                    });

                    Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
                    buttonCancel.setText("Cancel");
                    buttonCancel.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            dialog2.dismiss();

                        }
                    });

                    dialog2.show();
                }
            });
            // The same view is returned whether it was inflated or recycled.
            return convertView;
        }

        /**
         * Caches the row's text, transfer button and delete icon so rebinding avoids repeated
         * lookups.
         */
        public class ViewHolder {
            public TextView rowText;
            public Button btntransfer;
            public ImageView imagedeletebene;
        }
    }

    /**
     * Read-only list of past transfers: one multi-line text row per DMTTransBean, with no click
     * handling.
     */
    public class TransAdapter extends BaseAdapter {

        private ViewHolder holder;
        private Context context;
        private List<DMTTransBean> translst;
        private LayoutInflater inflater;

        public TransAdapter(Context context, List<DMTTransBean> translst) {
            this.context = context;
            this.translst = translst;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates or reuses the row view like BenAdapter does. It formats the time value, then
         * writes one labelled block of text.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.transrow, parent, false);
                holder = new ViewHolder();

                holder.rowText = (TextView) convertView.findViewById(R.id.spinnerTargetttl);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DMTTransBean bb = translst.get(position);
            String status = bb.getStatus();
            // Service is upper-cased for display; a null service would throw here, since the value
            // is used directly.
            String service = bb.getService().toUpperCase();
            String curTime = bb.getCurTime();
            String operatorTransId = bb.getOperatorTransId();
            String transactionId = bb.getTranscationId();
            String mobile = bb.getMobile();
            String amount = bb.getAmount();

            // Turns a "/Date(millis+offset)/" value into a readable date; other values are shown as they are.
            String ndt = curTime;
            // Removes backslashes, slashes, the word Date, parentheses and spaces. For example
            // "\/Date(1400000000000+0530)\/" becomes "1400000000000+0530".
            ndt = ndt.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").replace(" ", "").trim();
            // Converts only values that contain "+" and are longer than 8 characters. The digits
            // before the last "+" are read as epoch milliseconds, and the offset after it is
            // ignored.
            if (ndt.contains("+") && ndt.length() > 8) {
                try {
                    DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    // If parsing fails, the catch leaves ndt as the stripped text, not the
                    // original value. The date is formatted in the device's default time zone.
                    long dtlng = Long.parseLong(ndt.substring(0, ndt.lastIndexOf("+")).trim());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(dtlng);
                    ndt = formatter.format(calendar.getTime());
                } catch (Exception e) {
                }
            }

            // The transaction's Mobile value is shown under the "Details" label.
            holder.rowText.setText("Status: " + status + '\n'
                    + "Service: " + service + '\n'
                    + "Date: " + ndt + '\n'
                    + "OperatorTransId: " + operatorTransId + '\n'
                    + "TranscationId: " + transactionId + '\n'
                    + "Amount: " + amount + '\n'
                    + "Details: " + mobile);

            return convertView;
        }

        /**
         * Only rowText is assigned by getView; the row layout here has a single text view.
         */
        public class ViewHolder {
            public TextView rowText;
            public Button btntransfer;
            public ImageView imagedeletebene;
        }
    }

    /**
     * Leaving this screen always opens FragmentDMTValidate as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after super.onBackPressed, which already finishes the activity by default.
        // The explicit call keeps this activity off the back stack either way before the next
        // screen starts.
        finish();
        Intent inten1 = new Intent(FragmentDMTBenifiList.this, FragmentDMTValidate.class);
        startActivity(inten1);
    }
}
