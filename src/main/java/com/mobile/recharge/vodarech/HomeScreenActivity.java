/*
 * Presents a grid menu for a recharge client and turns each choice into a text command. The
 * command goes to a gateway by SMS, by HTTP GET (the "GPRS" mode) or as a Google Talk chat
 * message, chosen by the "modesmsgprs" preference (1, 2 or 3). onCreate picks the menu and icon
 * arrays for the mode and sets up GCM registration or an XMPP login. A grid click stores
 * selectedMenuIndex, and getDialog opens a form whose inputs live in the shared editText1 to
 * editText5 fields. The form's OK button calls getCommandString, which reads those fields and the
 * index; createConfirmDialog then shows the command with the PIN masked and doRequest sends it. In
 * HTTP mode doRequest also reformats list replies into dialogs, stores a changed PIN and refreshes
 * the balance shown at the top.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Shared state drives the flow: the dialog builders write selectedMenuIndex, commonSpinner and the
 * editText fields, and getCommandString and doRequest read them later, so each new form replaces
 * the fields of the previous one.
 */
public class HomeScreenActivity extends Activity  {

	/**
	 * Menu labels for SMS mode (modesmsgprs 1). Each label must sit at the same position as its
	 * drawable in mThumbIds. Positions 0 to 13 must also match the command tables and the
	 * getDialog switch, because those dispatch on the index rather than the label.
	 */
	static final String[] defaultMenuItemsSMS = { "Recharge","DTH","Special Recharge","Postpaid","Main Balance","Payment Transfer","Revert Payment", "Last Transaction", "Create User", "Search Status", "Complaint", "Complaint Status", "Credit List", "Debit List", "Money Transfer",  "Settings", "Gateway Settings","About Us", "Exit" };
	/**
	 * Icon array actually handed to the grid adapter; onCreate points it at mThumbIds, mThumbIds2
	 * or mThumbIds3 to match the menu chosen for the mode, and it stays empty until then.
	 */
	static Integer[] mThumbIdsfinal = {};
	/**
	 * Icons for the SMS menu, one per label in defaultMenuItemsSMS and in the same order, 19
	 * entries each.
	 */
	static final Integer[] mThumbIds = { R.drawable.recharge, 
		R.drawable.dth, R.drawable.specialrecharge, R.drawable.postpaid, R.drawable.balanceinquiry, R.drawable.paymenttransfer, R.drawable.paymentrevart,
		R.drawable.lasttentransaction, R.drawable.createuser, R.drawable.searchmobileno, R.drawable.reportdispute,
		R.drawable.status, R.drawable.crdlist, R.drawable.dblist, R.drawable.dmt, 
		R.drawable.setting, R.drawable.settinggatway, R.drawable.rechargeenquiry, R.drawable.exit };

	//GPRS
	static final String[] defaultMenuItemsGPRS = { "Recharge","DTH","Special Recharge","Postpaid","Main Balance","Payment Transfer","Revert Payment",  "Last Transaction", "Create User", "Search Status", "Complaint", "Complaint Status", "Credit List", "Debit List","Change PIN", "Money Transfer", "DMR - Money Transfer","Notifications","About Us", "Exit" };
	/**
	 * Icons for the HTTP-mode menu defaultMenuItemsGPRS, 20 entries matching its labels by
	 * position; only this menu has Change PIN at index 14, so getDialog's case 14 is reached only
	 * in this mode.
	 */
	static final Integer[] mThumbIds2 = { R.drawable.recharge, 
		R.drawable.dth, R.drawable.specialrecharge, R.drawable.postpaid, R.drawable.balanceinquiry, R.drawable.paymenttransfer, R.drawable.paymentrevart,
		R.drawable.lasttentransaction, R.drawable.createuser, R.drawable.searchmobileno, R.drawable.reportdispute,
		R.drawable.status, R.drawable.crdlist, R.drawable.dblist, R.drawable.changepin, R.drawable.dmt, 
		R.drawable.dmr, R.drawable.newsicon, R.drawable.rechargeenquiry, R.drawable.exit };
	//GTALK
	static final String[] defaultMenuItemsGTALK = { "Recharge","DTH","Special Recharge","Postpaid","Main Balance","Payment Transfer","Revert Payment",  "Last Transaction", "Create User", "Search Status", "Complaint", "Complaint Status", "Credit List", "Debit List", "Money Transfer", "GTalk Setting", "About Us", "Exit" };
	/**
	 * Icons for the Google Talk menu, 18 entries matching defaultMenuItemsGTALK by position;
	 * positions 0 to 14 carry the same labels as the SMS menu, and the two settings entries are
	 * replaced by one GTalk Setting entry.
	 */
	static final Integer[] mThumbIds3 = { R.drawable.recharge, 
		R.drawable.dth, R.drawable.specialrecharge, R.drawable.postpaid, R.drawable.balanceinquiry, R.drawable.paymenttransfer, R.drawable.paymentrevart,
		R.drawable.lasttentransaction, R.drawable.createuser, R.drawable.searchmobileno, R.drawable.reportdispute,
		R.drawable.status, R.drawable.crdlist, R.drawable.dblist, R.drawable.dmt,
		R.drawable.gtalk, R.drawable.rechargeenquiry, R.drawable.exit };
	/**
	 * Labels the grid shows and the click handler reads by position; being static, it keeps the
	 * last mode's menu until onCreate assigns it again.
	 */
	static String[] menuItems = {};

	// SMS/GTalk command prefixes, indexed by menu position (0 Recharge ... 13 Debit List)
	static final String[] SMScommands = { "","","","","CB","ST","SF","CR","SC","CR","com","comstatus","crlist","drlist" };

	// GPRS command prefixes, indexed by menu position; Change PIN (14) exists only in GPRS mode
	static final String[] GPRScommands = { "Rr","DTH","Stv","PP","Bal","TFR","RET","Last25","Reg","Status","com","comstatus",
		"crlist","drlist","chgpin"};

	/**
	 * Prepaid providers offered by the Recharge spinner. This array, mobileProviderArrayShortCode
	 * and mobileProviderArrayImages are parallel: one spinner position picks the image shown, the
	 * code used in SMS commands and the name used in HTTP commands, so all three must keep the
	 * same length and order.
	 */
	static final String[] mobileProviderArray = { "AIRCEL", "AIRTEL", "BSNL", "DOCOMO", "IDEA", "LOOP", "MTS", "MTNL", "RELIANCE", "RelianceJio", "TataIndicom", "UNINOR", "VIDEOCON", "VODAFONE" };
	/**
	 * Two-letter codes that start SMS-mode recharge commands, indexed like mobileProviderArray.
	 */
	static final String[] mobileProviderArrayShortCode = { "RC", "RA", "RB", "RD", "RI", "RL", "MT", "ML", "RR", "RJ", "TI", "RU", "RE", "RV" };
	/**
	 * Spinner images for mobileProviderArray, in the same order.
	 */
	static final Integer[] mobileProviderArrayImages = { R.drawable.aircel_rgh, R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.tatadocomo_rgh, R.drawable.idea_logo, R.drawable.loop_logo
		, R.drawable.mts_india, R.drawable.mtnl_logo, R.drawable.reliance_rgh, R.drawable.jio, R.drawable.tataindicom_logo, R.drawable.uninor, R.drawable.videocon_logo, R.drawable.vodafon_rgh };

	/**
	 * Providers for Special Recharge (menu index 2); the two arrays below are parallel to it by
	 * position.
	 */
	static final String[] stvProviders = { "BSNL", "DOCOMO", "UNINOR", "VIDEOCON", "RelianceJio" };
	/**
	 * Codes that start SMS-mode Special Recharge commands, by spinner position.
	 */
	static final String[] stvProvidersShortCode = { "TB", "TD", "TU", "TE", "TJ" };
	/**
	 * Spinner images for stvProviders, same order.
	 */
	static final Integer[] stvProvidersImages = { R.drawable.bsnl_rgh, R.drawable.tatadocomo_rgh, R.drawable.uninor, R.drawable.videocon_logo, R.drawable.jio };

	/**
	 * Providers for Postpaid (menu index 3), with parallel code and image arrays below.
	 */
	static final String[] ppProviders = { "AIRCEL", "AIRTEL", "BSNL", "DOCOMO", "IDEA", "MTS", "RELIANCE", "RelianceJio", "VODAFONE" };
	static final String[] ppProvidersShortCode = { "PC", "PA", "PB", "PD", "PI", "PM", "PR", "PJ", "PV"};
	static final Integer[] ppProvidersImages = { R.drawable.aircel_rgh, R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.tatadocomo_rgh, R.drawable.idea_logo, R.drawable.mts_india, R.drawable.reliancegsm_rgh, R.drawable.jio, R.drawable.vodafon_rgh };

	/**
	 * Providers for DTH (menu index 1); in DTH commands the number field holds a subscriber serial
	 * number rather than a mobile number.
	 */
	static final String[] dthProviders = { "AirtelDth", "RelianceBigTv", "DishTv", "SunDirect", "TataSky", "VideoconD2h" };
	static final String[] dthProvidersShortCode = { "DA", "DB", "DD", "DS", "DT", "DH" };
	static final Integer[] dthProvidersImages = { R.drawable.airtel_dth, R.drawable.bigtv_dth, R.drawable.dishtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth };

	/**
	 * The activity itself, kept so that later callbacks such as XMPP message dialogs, transaction
	 * dialogs and toasts have a Context.
	 */
	private Context cont;
	/**
	 * News ticker and balance text, shown only in HTTP mode by onResume and filled by DownloadNews
	 * and DownloadWebPageTask.
	 */
	private TextView textViewnews,txtbalance;
	/**
	 * Container of the balance line, hidden outside HTTP mode.
	 */
	private LinearLayout linlaygprsbal;
	
	/**
	 * Provider spinner of the current form, created by getSpinner. getCommandString reads its
	 * position and reset moves it back to 0. It is not cleared by forms without a spinner, but
	 * only the provider menus (0 to 3) read it.
	 */
	private Spinner commonSpinner;
	/**
	 * First input of the open form, read as value1; depending on the form it holds a mobile
	 * number, serial number, user name, recharge or complaint id, old PIN, account number or
	 * requester mobile.
	 */
	private EditText editText1;
	/**
	 * Second input, read as value2: usually the amount, otherwise remarks, MMID, IFSC, account
	 * name or new PIN depending on the form.
	 */
	private EditText editText2;
	/**
	 * The third to fifth inputs are built only by the money-transfer forms (indices 70 to 72), and
	 * reset does not clear them.
	 */
	private EditText editText3;
	private EditText editText4;
	private EditText editText5;
	/**
	 * Phone-book icon placed beside number fields; tapping it opens FetchFromContact for that
	 * field.
	 */
	private ImageView imgView;	
	/**
	 * Form dialog currently open; its OK and Cancel handlers dismiss this field rather than their
	 * own dialog, so it must hold the dialog getMyDialog returned before the user can tap them.
	 */
	private Dialog myDialog;
	/**
	 * Position of the last chosen menu entry, or 70, 71 or 72 for the money-transfer forms;
	 * getMyDialog, getCommandString and doRequest all branch on it. It is static, so it survives
	 * across instances, and it is -1 before the first click.
	 */
	private static int selectedMenuIndex = -1;

	/**
	 * Font from the asset named by R.string.current_font, applied to dialog buttons and to the
	 * first two inputs.
	 */
	private Typeface tf;
	// Gtalk Start
	private XMPPConnection connection;
	/**
	 * Created with the activity on the main thread, so Runnables posted from the XMPP listener run
	 * on the UI thread, where dialogs may be built.
	 */
	private Handler mHandler = new Handler();
	// Gtalk end	
	private List<ContactBean> list = new ArrayList<ContactBean>();
	/**
	 * Contact picker rows as "name\nnumber". The list is sorted after loading, so its positions do
	 * not line up with the parallel ContactBean list.
	 */
	private List<String> nameList = new ArrayList<String>();
	/**
	 * Adapter over nameList; the picker's search box filters it as text is typed.
	 */
	ArrayAdapter<String> adapter;

	/**
	 * Digits extracted from the picked contact; cleared again once written into the target field.
	 */
	String fetchednumber = "";
	/**
	 * Raw text of the last picked contact row from its newline onward; it is also
	 * FetchFromContact's return value.
	 */
	String cnumber = "";

	/**
	 * Background task that sends the GCM id to the server; cleared in onPostExecute once it has
	 * run.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;


	/**
	 * Builds the menu for the stored mode and wires the grid; all other work happens in click
	 * handlers and in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homegrid);

		cont = this;

		GridView gv = (GridView) findViewById(R.id.gridView1);

		textViewnews = (TextView) findViewById(R.id.textViewnews);
		txtbalance = (TextView) findViewById(R.id.txtbalance);
		linlaygprsbal = (LinearLayout) findViewById(R.id.linlaygprsbal);
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Default 1 means a fresh install starts in SMS mode. A value other than 1, 2 or 3 leaves
		// menuItems and mThumbIdsfinal as they were, which is empty on a first start.
		int modePosition = sharedPrefs.getInt("modesmsgprs", 1);	
		if(modePosition == 2){
			menuItems = defaultMenuItemsGPRS;
			mThumbIdsfinal = mThumbIds2;	

			// The grid labels come from splitting the AppUtils.arrayToString result on commas, so
			// menuItems has as many entries as that split yields.
			String tmpMenu = AppUtils.arrayToString(menuItems);
			menuItems = tmpMenu.split(",");


			// In HTTP mode the login user name is sent as the Mob parameter of every request, and
			// the PIN is appended to commands.
			AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");
			AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("username", "");


			// Only broadcasts with the DISPLAY_MESSAGE action from senders holding the permission
			// named by Manifest.permission.C2D_MESSAGE reach mHandleMessageReceiver, which stores
			// them as notifications.
			registerReceiver(mHandleMessageReceiver,new IntentFilter("com.mobile.recharge.vodarech.DISPLAY_MESSAGE"), Manifest.permission.C2D_MESSAGE, null);

			// An empty id means the device has not registered with GCM yet; registration is then
			// requested, and no server call is made here.
			final String regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {
				// Automatically registers application on startup.
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				System.out.println("regid after first time blank----------");
			} else {
				// Device is already registered on GCM, register with the server.
				addNotification("","No message.","","no message");

				// For a known id, the "No message." placeholder is added to the notification list,
				// and ServerUtilities.register is called off the UI thread with the id and the
				// user name.
				final HomeScreenActivity activity = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
						ServerUtilities.register(activity, regId.trim(), AppUtils.RECHARGE_REQUEST_MOBILENO, AppUtils.RECHARGE_REQUEST_MOBILENO+"@gmail.com", AppUtils.RECHARGE_REQUEST_MOBILENO);
						System.out.println("==== Home to Server utility ====");
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Dropping the reference marks the registration call as finished.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}



		}
		else if(modePosition == 1){
			menuItems = defaultMenuItemsSMS;
			mThumbIdsfinal = mThumbIds;

			String tmpMenu = AppUtils.arrayToString(menuItems);
			menuItems = tmpMenu.split(",");

			SharedPreferences gtPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Comma-separated list of allowed gateway numbers; empty when it was never saved.
			String val = gtPrefs.getString("all_gatewaynumbers","");
			System.out.println("val gtwy nolist pref="+val);
			String[] entries =new String[]{};
			if(val != null && !val.equals(""))
			{
				entries = val.split(",");
			}

			// The saved gatewaynumber is used only when it appears in that list; with no list, or
			// with a number not in it, a fixed default number is used instead.
			if(entries.length > 0)
			{
				List<String> stringList = new ArrayList<String>(Arrays.asList(entries));
				String num = sharedPrefs.getString("gatewaynumber","1111");
				if(stringList.contains(num))
				{
					AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("gatewaynumber", "9000000000");			
				}
				else{
					AppUtils.RECHARGE_REQUEST_MOBILENO = "9000000000";
				}

			}else{
				AppUtils.RECHARGE_REQUEST_MOBILENO = "9000000000";

			}

			AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");

		}

		else if(modePosition == 3){
			// GTalk mode builds commands in the same format as SMS mode but sends them as XMPP
			// chat messages.
			menuItems = defaultMenuItemsGTALK;
			mThumbIdsfinal = mThumbIds3;	
			
			String tmpMenu = AppUtils.arrayToString(menuItems);
			menuItems = tmpMenu.split(",");

			AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");
			String usernm = sharedPrefs.getString("gtalkuser", "");
			String passwo = sharedPrefs.getString("gtalkpass", "");

			// Login is tried only when the saved credentials pass two checks: a user name longer
			// than 10 characters (the save dialog requires "@gmail.com" in it) and a password
			// longer than 2.
			if(usernm.length() > 10 && passwo.length() > 2){

				String host = "talk.google.com";
				String port = "5222";
				String service = "gmail.com";


				// Fixed Google Talk endpoint; 5222 is the standard XMPP client port.
				ConnectionConfiguration connConfig = new ConnectionConfiguration(host, Integer.parseInt(port), service);			
				XMPPConnection connection = new XMPPConnection(connConfig);			

				try {
					connection.connect();
					Log.i("XMPPClient", "[SettingsDialog] Connected to " + connection.getHost());
				} catch (XMPPException ex) {
					Log.e("XMPPClient", "[SettingsDialog] Failed to connect to " + connection.getHost());
					Log.e("XMPPClient", ex.toString());
					setConnection(null);
				}

				// Login runs after the connect attempt whatever its outcome. Only a successful
				// login, with presence sent, installs the chat listener through setConnection; any
				// exception leaves the connection field null.
				try {
					connection.login(usernm, passwo);
					Log.i("XMPPClient", "Logged in as " + connection.getUser());

					// Set the status to available
					Presence presence = new Presence(Presence.Type.available);
					connection.sendPacket(presence);
					setConnection(connection);

				} catch (Exception ex) {
					Log.e("XMPPClient", "[SettingsDialog] Failed to log in as " + usernm);
					Log.e("XMPPClient", ex.toString());
					setConnection(null);
				}

			}
		}



		Log.i("GTNO", "::" + AppUtils.RECHARGE_REQUEST_MOBILENO);

		// The font is loaded once here; dialogs built later read tf, so it must be set before any
		// click can arrive.
		String fontName = getResources().getString(R.string.current_font);		
		tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontName);		

		// MenuArrayAdapter receives the labels and the icon array chosen above, which must have
		// equal length.
		MenuArrayAdapter maa = new MenuArrayAdapter(getApplicationContext(), menuItems, mThumbIdsfinal, "");
		gv.setAdapter(maa);
		maa.notifyDataSetChanged();

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Stored before dispatch because getDialog, getMyDialog and getCommandString read
				// the index, not the label.
				selectedMenuIndex = position;
				String selectedMenu = menuItems[position];

				// Entries with their own screens or dialogs are matched by label; everything else
				// falls through to getDialog, which switches on the position.
				if (selectedMenu.equalsIgnoreCase("Exit")) {
					exitMethod();
				}else if (selectedMenu.equalsIgnoreCase("About Us")) {
					aboutusMethod();
				}else if (selectedMenu.equalsIgnoreCase("GTalk Setting")) {
					gtalkMethod();
				}

				else if (selectedMenu.equalsIgnoreCase("Settings")) {
					// finish runs before the next screen starts, so the grid is removed from the
					// back stack and is rebuilt by onCreate on return.
					finish();
					Intent settingsIntent = new Intent(HomeScreenActivity.this, SettingsActivity.class);
					startActivity(settingsIntent);

				}else if (selectedMenu.equalsIgnoreCase("Gateway Settings")) {
					finish();
					Intent gatewayIntent = new Intent(HomeScreenActivity.this, GatewaySettingsActivity.class);
					startActivity(gatewayIntent);

				}else if (selectedMenu.equalsIgnoreCase("Money Transfer")) {
					moneyMethod();					
				}else if (selectedMenu.equalsIgnoreCase("DMR - Money Transfer")) {
					finish();
					Intent gatewayIntent = new Intent(HomeScreenActivity.this, FragmentDMTValidate.class);
					startActivity(gatewayIntent);
				}
				else if (selectedMenu.equalsIgnoreCase("Notifications")) {
					finish();
					Intent gatewayIntent = new Intent(HomeScreenActivity.this, GCMmessageActivity.class);
					startActivity(gatewayIntent);
				}


				else {
					// Reached for positions 0 to 13 in every mode, and for position 14 (Change
					// PIN) in HTTP mode only.
					getDialog();
				}

			}

		});


	}

	// Create a broadcast receiver to get message and show on screen 
	private final BroadcastReceiver mHandleMessageReceiver = 
			new BroadcastReceiver() {
		// Reads the message, sender and title extras and holds a wake lock only while
		// addNotification stores them.
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getExtras().getString("message");
			String sender = intent.getExtras().getString("sender");
			String title = intent.getExtras().getString("title");

			// Waking up mobile if it is sleeping
			ServerUtilities.acquireWakeLock(context);

			HomeScreenActivity.addNotification(title, message, sender,"broadcast receiver");


			ServerUtilities.releaseWakeLock();


		}
	};

	/**
	 * Stores one message at the head of GCMmessageActivity's shared list, stamped with the current
	 * time as "yyyy-MM-dd HH:mm:ss". If that list is null, the message is dropped. A null title
	 * becomes an empty string; message and sender are stored as given.
	 */
	static void addNotification(String title,String message, String sender, String bywhom) {
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
		System.out.println("add notification method enter");
		System.out.println("addnotifaction called by="+bywhom);
		String dateTime= simpleDateFormat1.format(new Date());

		String s=title;
		if(title == null){
			s="";
		}

		GcmMessage gcmMessage = new GcmMessage();
		gcmMessage.setMessage(message);
		gcmMessage.setTitle(s);
		gcmMessage.setSender(sender);
		gcmMessage.setDateTime(dateTime);

		// A list holding only the placeholder loses it first, so a list of [No message.] becomes
		// [new message] rather than two entries.
		if(GCMmessageActivity.notificationListmsg != null){
			// Drop the "No message" placeholder once a real message arrives
			if(GCMmessageActivity.notificationListmsg.size()==1)
			{
				if(GCMmessageActivity.notificationListmsg.get(0).getMessage()!=null && GCMmessageActivity.notificationListmsg.get(0).getMessage().indexOf("No message")>=0)
				{
					GCMmessageActivity.notificationListmsg.remove(0);

				}
			}
			// Newest first; if the list screen has created its adapter, it is told to redraw.
			GCMmessageActivity.notificationListmsg.addFirst(gcmMessage);
			if(GCMmessageActivity.adaptermsg != null)
				GCMmessageActivity.adaptermsg.notifyDataSetChanged();
		}

		return ;

	}

	/**
	 * Offers three transfer types as images. Each sets selectedMenuIndex to 70 (NEFT), 71 (IMPS)
	 * or 72 (IMPS by MMID) before building its form, because the form title and the command format
	 * are chosen from that index.
	 */
	protected void moneyMethod() {

		final Dialog viewDialog = new Dialog(this);
		viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frgmntmoney, null);

		viewDialog.setContentView(dialogView);
		viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

		viewDialog.show();

		ImageView imageneft = (ImageView) dialogView.findViewById(R.id.imageneft);
		ImageView imageimps = (ImageView) dialogView.findViewById(R.id.imageimps); 
		ImageView imagemmid = (ImageView) dialogView.findViewById(R.id.imagemmid); 


		imageneft.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				selectedMenuIndex = 70;

				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
				int modePosition = sharedPrefs.getInt("modesmsgprs", 1);
				// HTTP mode gets the five-field form; SMS and GTalk modes get the three-field one.
				// IMPS reuses the NEFT forms and differs only in the command prefix.
				if(modePosition == 2)
					getneftgprs();
				else
					getneftsms();

				viewDialog.dismiss();

			}
		});

		imageimps.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				selectedMenuIndex = 71;

				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
				int modePosition = sharedPrefs.getInt("modesmsgprs", 1);
				if(modePosition == 2)
					getneftgprs();
				else
					getneftsms();


				viewDialog.dismiss();

			}
		});

		imagemmid.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				selectedMenuIndex = 72;

				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
				int modePosition = sharedPrefs.getInt("modesmsgprs", 1);
				// MMID transfers have their own forms, which ask for an MMID and mobile number in
				// place of account number and IFSC.
				if(modePosition == 2)
					getmmidgprs();
				else
					getmmidsms();

				viewDialog.dismiss();

			}
		});

	}




	/**
	 * Runs on every return to the grid. In HTTP mode it shows the balance and news views and
	 * starts two background GET requests, one for news and one for the balance; other modes hide
	 * those views.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		int mode = PreferenceManager.getDefaultSharedPreferences(this).getInt("modesmsgprs", 1);
		
		if(mode == 2){			
			
			txtbalance.setVisibility(View.VISIBLE);
			linlaygprsbal.setVisibility(View.VISIBLE);
			textViewnews.setVisibility(View.VISIBLE);
			// A marquee scrolls only while the TextView is selected and single-line; a repeat
			// limit of -1 keeps it scrolling indefinitely.
			textViewnews.setSelected(true);
			textViewnews.setSingleLine(true);
			textViewnews.setEllipsize(TruncateAt.MARQUEE);
			textViewnews.setMarqueeRepeatLimit(-1);
			textViewnews.setHorizontallyScrolling(true);
			textViewnews.setFocusableInTouchMode(true);
			textViewnews.setText("");
			String message="news";
			String URL="";
			// server_pref picks the gateway: 3 and 2 select their own hosts, and any other value,
			// including the default 1, selects the first host. BalanceMethod and doRequest repeat
			// the same choice.
			int serverpos = PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1);
			URL = new String("http://gateway1.example:3028/SmsRechargeRequest?");
			if(serverpos == 3){
				URL = new String("http://api.gateway3.example/recharge-app/SmsRechargeRequest?");
			}else if(serverpos == 2){
				URL = new String("http://gateway2.example:3028/SmsRechargeRequest?");
			}else{
				URL = new String("http://gateway1.example:3028/SmsRechargeRequest?");
			}
			
			// The two placeholders are replaced, but only the message is URL-encoded; for example
			// "Bal 1234" becomes "Bal+1234", while the mobile number is inserted as stored.
			String parameter= new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP");		
			parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
			parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
			// DownloadNews.onPostExecute fills the ticker; the balance request started next does
			// not depend on it.
			DownloadNews tasknews = new DownloadNews();
			tasknews.execute(URL+parameter);
			BalanceMethod();
		}else{
			txtbalance.setVisibility(View.GONE);
			linlaygprsbal.setVisibility(View.GONE);
			textViewnews.setVisibility(View.GONE);
		}

	}



	/**
	 * Sends "Bal <PIN>" to the selected gateway without a confirmation step; DownloadWebPageTask
	 * puts the parsed figure into txtbalance. doRequest calls this again after requests that move
	 * money.
	 */
	protected void BalanceMethod() {

		String balmsg="Bal "+AppUtils.RECHARGE_REQUEST_PIN;			

		String URL="";	
		int serverpos = PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1);
		URL = new String("http://gateway1.example:3028/SmsRechargeRequest?");
		if(serverpos == 3){
			URL = new String("http://api.gateway3.example/recharge-app/SmsRechargeRequest?");
		}else if(serverpos == 2){
			URL = new String("http://gateway2.example:3028/SmsRechargeRequest?");
		}else{
			URL = new String("http://gateway1.example:3028/SmsRechargeRequest?");
		}
		
		
		String parameter= new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP");
		parameter = parameter.replaceAll("<message>", URLEncoder.encode(balmsg));
		parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		DownloadWebPageTask task = new DownloadWebPageTask();		
		task.execute(URL+parameter);

	}

	/**
	 * Full-screen, non-cancelable form for the XMPP account, prefilled from preferences, with a
	 * default recipient address; Cancel only closes it.
	 */
	protected void gtalkMethod() {

		final Dialog viewDialog = new Dialog(this);
		viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gtalk, null);

		viewDialog.setContentView(dialogView);
		viewDialog.setCancelable(false);
		viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		viewDialog.show();

		final EditText gtalkuserid = (EditText) dialogView.findViewById(R.id.gtalkuserid);
		final EditText gtalkpassword = (EditText) dialogView.findViewById(R.id.gtalkpassword); 
		final EditText gtalkrecipientuserid = (EditText) dialogView.findViewById(R.id.gtalkrecipientuserid);  
		Button btngtalksave = (Button) dialogView.findViewById(R.id.btngtalksave); 
		Button btngtalkcancel = (Button) dialogView.findViewById(R.id.btngtalkcancel); 

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String usernm = sharedPrefs.getString("gtalkuser", "");
		String passwo = sharedPrefs.getString("gtalkpass", "");
		String recusnm = sharedPrefs.getString("gtalkrecipient", "recharge.desk@gmail.com");

		gtalkuserid.setText(usernm);
		gtalkpassword.setText(passwo);
		gtalkrecipientuserid.setText(recusnm);

		btngtalkcancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();

			}
		});

		btngtalksave.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				String host = "talk.google.com";
				String port = "5222";
				String service = "gmail.com";

				String user = gtalkuserid.getText().toString().trim();
				String pass = gtalkpassword.getText().toString().trim();
				String recuser = gtalkrecipientuserid.getText().toString().trim();

				// Save requires a user id containing "@gmail.com", then a non-empty password, then
				// a recipient containing "@gmail.com". The first failing check shows a toast and
				// leaves the dialog open.
				if(user.length() > 0 && user.contains("@gmail.com"))
				{				
					if(pass.length() <= 0)
					{
						Toast.makeText(HomeScreenActivity.this, "Please enter valid Password.", Toast.LENGTH_LONG).show();
					}
					else if(recuser.length() > 0 && recuser.contains("@gmail.com"))
					{	

						// Credentials are committed before connecting, so they are kept even if
						// the login below fails, and onCreate tries them again on the next start.
						SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("gtalkuser", user);
						editor.putString("gtalkpass", pass);
						editor.putString("gtalkrecipient", recuser);
						editor.commit();

						// Same connect, login and presence sequence as onCreate; on success
						// setConnection installs the listener that shows incoming chats.
						ConnectionConfiguration connConfig = new ConnectionConfiguration(host, Integer.parseInt(port), service);			
						XMPPConnection connection = new XMPPConnection(connConfig);			

						try {
							connection.connect();
							Log.i("XMPPClient", "[SettingsDialog] Connected to " + connection.getHost());
						} catch (XMPPException ex) {
							Log.e("XMPPClient", "[SettingsDialog] Failed to connect to " + connection.getHost());
							Log.e("XMPPClient", ex.toString());
							setConnection(null);
						}

						try {
							connection.login(user, pass);
							Log.i("XMPPClient", "Logged in as " + connection.getUser());

							// Set the status to available
							Presence presence = new Presence(Presence.Type.available);
							connection.sendPacket(presence);
							setConnection(connection);

						} catch (Exception ex) {
							Log.e("XMPPClient", "[SettingsDialog] Failed to log in as " + user);
							Log.e("XMPPClient", ex.toString());
							setConnection(null);
						}

						viewDialog.dismiss();
					}
					else{
						Toast.makeText(HomeScreenActivity.this, "Please enter valid Recipient UserId.", Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(HomeScreenActivity.this, "Please enter valid UserId.", Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * Stores the connection that doRequest uses in GTalk mode and, for a non-null one, adds a
	 * listener for chat-type messages. Each message with a body is shown through mHandler, because
	 * packet listeners run off the UI thread and views may only be touched on it.
	 */
	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
		if (connection != null) {
			// Add a packet listener to get messages sent to us
			PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
			connection.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					if (message.getBody() != null) {
						// parseBareAddress drops the resource part, so "user@host/phone" becomes
						// "user@host"; that is shown as the title and used as the SMS address.
						final String fromName = StringUtils.parseBareAddress(message.getFrom());
						Log.i("XMPPClient", "Got text [" + message.getBody() + "] from [" + fromName + "]");
						final String messages = message.getBody();

						mHandler.post(new Runnable() {
							public void run() {


								final Dialog dialog = new Dialog(cont);
								//setup custom alert dialog

								//set before adding content

								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


								//set the custom dialog components - text, image and button
								dialog.setContentView(R.layout.gtalkdialog);

								dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);		
								TextView texttitle = (TextView)dialog.findViewById(R.id.textViewtitle1g);
								texttitle.setText(""+fromName);

								final CheckBox checkBox1g = (CheckBox)dialog.findViewById(R.id.checkBox1g);

								TextView textmsg = (TextView)dialog.findViewById(R.id.textViewmsg1g);
								textmsg.setText(""+messages);

								dialog.setCancelable(false);

								Button buttonOK = (Button)dialog.findViewById(R.id.BTN_OK1g);
								buttonOK.setText("OK");
								buttonOK.setTypeface(tf);
								buttonOK.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										if(checkBox1g.isChecked())
										{

											ContentValues my_values = new ContentValues();
											my_values.put("address", fromName);
											my_values.put("body", messages);
											cont.getContentResolver().insert(Uri.parse("content://sms/inbox"), my_values);
										}
										dialog.dismiss();

									}
								});

								dialog.show();

							}
						});
					}
				}
			}, filter);
		}
	}

	/**
	 * Shows the aboutus layout full-screen. No buttons are wired here, and the dialog stays
	 * cancelable, so it closes with the back action.
	 */
	protected void aboutusMethod() {

		final Dialog viewDialog = new Dialog(this);
		viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.aboutus, null);

		viewDialog.setContentView(dialogView);
		viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);


		viewDialog.show();

	}

	/**
	 * Reuses the two-button customdialog. The first button, labelled Exit, finishes the activity
	 * and moves the task to the background; the second, labelled Home, finishes it and opens
	 * MobileRechargeActivity.
	 */
	protected void exitMethod() {

		final Dialog dialog1 = new Dialog(this);
		//setup custom alert dialog

		//set before adding content

		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);


		//set the custom dialog components - text, image and button
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);		
		TextView texttitle = (TextView)dialog1.findViewById(R.id.textViewtitle1);
		texttitle.setText("Exit/Home");	
		TextView textmsg = (TextView)dialog1.findViewById(R.id.textViewmsg1);
		textmsg.setText("Select any option.\n\nPress Exit - If want to exit from application.\nPress Home - If want to go home page.");

		Button buttonOK = (Button)dialog1.findViewById(R.id.BTN_OK1);
		buttonOK.setText("Exit");
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog1.dismiss();

				finish();
				moveTaskToBack(true);

			}
		});

		Button buttonCancel = (Button)dialog1.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setText("Home");
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog1.dismiss();

				finish();

				Intent inten1 = new Intent(HomeScreenActivity.this, MobileRechargeActivity.class);    
				startActivity(inten1);


			}
		});


		dialog1.show();

	}

	/**
	 * Back does not close the grid directly; it offers the same Exit and Home choice.
	 */
	@Override
	public void onBackPressed() {
		exitMethod();
	}

	/**
	 * Opens the form for selectedMenuIndex. Entries that need no input (4 Main Balance, 7 Last
	 * Transaction, 12 Credit List, 13 Debit List) go straight to confirmation with the built
	 * command. Indices outside 0 to 14 do nothing.
	 */
	private void getDialog(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		int modePosition = sharedPrefs.getInt("modesmsgprs", 1);
		System.out.println("selectedMenuIndex="+selectedMenuIndex+"\nAppUtils.COMM_MODE_SMS="+modePosition);
		
		// In GTalk mode, a recipient of 10 characters or fewer stops every command entry before
		// any form opens.
		if((modePosition == 3) && selectedMenuIndex <= 13)
		{
			String recusnm = PreferenceManager.getDefaultSharedPreferences(this).getString("gtalkrecipient", "recharge.desk@gmail.com");
			System.out.println("rec="+recusnm);
			if(recusnm.length() <= 10)
			{
				getInfoDialog("Recipient UserId is not valid.");
				return;
			}
		}
		
		switch(selectedMenuIndex){
		case 0:
			getMobileDialog();
			break;
		case 1:
			getDTHDialog();
			break;
		case 2:
			getSTVDialog();
			break;
		case 3:
			getPPDialog();
			break;
		// No form opens, so getCommandString sees whatever fields remain. These four commands use
		// only the prefix and, in HTTP mode, the PIN, so leftover text does not enter them.
		case 4:
			createConfirmDialog(getCommandString());
			break;
		case 5:
			getPaymentDialog();
			break;
		// Revert Payment uses the Payment Transfer form; the two commands differ only in their
		// prefix.
		case 6:
			getPaymentDialog();
			break;
		case 7:
			createConfirmDialog(getCommandString());
			break;
		case 8:
			getCreateUserDialog();
			break;

		// Search Status asks for a mobile number only.
		case 9:
			getChildBalance();
			break;

		case 10:
			getComplaint();
			break;
		// In HTTP mode the status lookup is by recharge id, while SMS and GTalk ask for a
		// complaint id; both use the same command prefix.
		case 11:	
			if(modePosition == 2)
				getComStatusGPRS();  
			else
				getComStatusSMS();

			break;		

		case 12:
			createConfirmDialog(getCommandString());
			break;

		case 13:
			createConfirmDialog(getCommandString());
			break;

		case 14:
			getchangepin();
			break;
		}

	}


	/**
	 * Builds the command from selectedMenuIndex, the mode and the current form, then calls reset.
	 * A missing field reads as "" and a missing spinner as position 0. SMS and GTalk share a
	 * compact format without the PIN; HTTP uses space-separated words ending in the stored PIN. An
	 * index with no matching branch gives "".
	 */
	private String getCommandString(){

		String command = "";
		int spinnerSelection = 0;
		String value1 = "";
		String value2 = "";
		String value3 = "";
		String value4 = "";
		String value5 = "";

		if(commonSpinner != null){
			spinnerSelection = commonSpinner.getSelectedItemPosition();
		}
		if(editText1 != null){
			value1 = editText1.getText().toString();
		}
		if(editText2 != null){
			value2 = editText2.getText().toString();
		}

		if(editText3 != null){
			value3 = editText3.getText().toString();
		}

		if(editText4 != null){
			value4 = editText4.getText().toString();
		}

		if(editText5 != null){
			value5 = editText5.getText().toString();
		}

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		int modePosition = sharedPrefs.getInt("modesmsgprs", 1);

		Log.d("command", ":spinnerSelection>" + spinnerSelection);
		Log.i("getCommandString()", "Selected Menu :: " + selectedMenuIndex);

		if((modePosition == 1) || (modePosition == 3)){

			// These four commands are the bare prefix, such as "CB" for Main Balance.
			if(selectedMenuIndex == 4 || selectedMenuIndex == 7 || selectedMenuIndex == 12 || selectedMenuIndex == 13){
				command = SMScommands[selectedMenuIndex];
			}else if(selectedMenuIndex == 9){
				// Search Status appends the number directly, e.g. "CR9876543210".
				command = SMScommands[selectedMenuIndex] + value1;
			}else if((selectedMenuIndex == 5) || (selectedMenuIndex == 6)){
				// Payment: prefix, mobile, "A", amount, e.g. "ST9876543210A500".
				command = SMScommands[selectedMenuIndex] + value1 + "A" + value2;
			}else if(selectedMenuIndex == 10){
				// Empty remarks become "NA" so the command always has three words, e.g. "com 4521
				// NA".
				if(value2.trim().length() <= 0){
					value2 = "NA";
				}
				command = SMScommands[selectedMenuIndex] + " "+ value1 + " "+ value2;
			}else if(selectedMenuIndex == 11){
				command = SMScommands[selectedMenuIndex] + " "+ value1;
			} else if(selectedMenuIndex == 8){
				// Create User strips spaces from the name and appends the mobile number directly:
				// "Shop One" and 9876543210 give "SCShopOne9876543210".
				command = SMScommands[selectedMenuIndex] + value1.replace(" ", "")+value2;
			} else if(selectedMenuIndex == 0){
				// The prefix for indices 0 to 3 is empty, so the provider code starts the message:
				// position 1, number 9876543210 and amount 50 give "RA9876543210A50".
				command = SMScommands[selectedMenuIndex] + mobileProviderArrayShortCode[spinnerSelection] + value1 + "A" + value2;
			} else if(selectedMenuIndex == 1){
				command = SMScommands[selectedMenuIndex] + dthProvidersShortCode[spinnerSelection] + value1 + "A" + value2;
			} else if(selectedMenuIndex == 2){
				command = SMScommands[selectedMenuIndex] + stvProvidersShortCode[spinnerSelection] + value1 + "A" + value2;
			} else if(selectedMenuIndex == 3){
				command = SMScommands[selectedMenuIndex] + ppProvidersShortCode[spinnerSelection] + value1 + "A" + value2;
			} else if(selectedMenuIndex == 70){
				// NEFT is "NM" + account + "I" + IFSC + "A" + amount, e.g. "NM12345IABCD0001A500".
				// IMPS is the same with "IMS". MMID puts the MMID (value2) first and the mobile
				// number (value1) after "M".
				command = "NM"+value1+"I"+value2+"A"+value3;
			} else if(selectedMenuIndex == 71){
				command = "IMS"+value1+"I"+value2+"A"+value3;
			} else if(selectedMenuIndex == 72){
				command = "IM"+value2+"M"+value1+"A"+value3;
			}

		}else{

			// In HTTP mode the fixed-output commands are the prefix plus the PIN, e.g. "Bal 1234".
			if(selectedMenuIndex == 4 || selectedMenuIndex == 7 || selectedMenuIndex == 12 || selectedMenuIndex == 13){
				command = GPRScommands[selectedMenuIndex] + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}else if((selectedMenuIndex == 9) || (selectedMenuIndex == 11)){
				// Status lookups append the number or id and then the PIN: "Status 9876543210
				// 1234" or "comstatus 4521 1234".
				command = GPRScommands[selectedMenuIndex] + " "+ value1 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if(((selectedMenuIndex == 5) || (selectedMenuIndex == 6))){
				command = GPRScommands[selectedMenuIndex] + " "+ value1 + " "+ value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if(selectedMenuIndex == 8){
				command = GPRScommands[selectedMenuIndex] + " " + value1.replace(" ", "") + " "+ value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if(selectedMenuIndex == 14){
				command = GPRScommands[selectedMenuIndex] + " "+ value1 + " "+ value2;
			}else if(selectedMenuIndex == 10){
				if(value2.trim().length() <= 0){
					value2 = "NA";
				}
				// Spaces in the remarks become underscores, which keeps the command at four
				// space-separated words: "late recharge" gives "com 4521 late_recharge 1234".
				command = GPRScommands[selectedMenuIndex] + " "+ value1 + " "+ value2.replaceAll(" ", "_") + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if(selectedMenuIndex == 0){
				// HTTP recharges use the provider's full name from the array at the spinner
				// position rather than the short code: "Rr <name> 9876543210 50 1234".
				command = GPRScommands[selectedMenuIndex] + " "+ mobileProviderArray[spinnerSelection] + " "+ value1 + " "+ value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;

			}else if(selectedMenuIndex == 1){
				command = GPRScommands[selectedMenuIndex] + " "+ dthProviders[spinnerSelection] + " "+ value1 + " "+ value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;

			}else if(selectedMenuIndex == 2){
				command = GPRScommands[selectedMenuIndex] + " "+ stvProviders[spinnerSelection] + " "+ value1 + " "+ value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;

			}else if(selectedMenuIndex == 3){
				command = GPRScommands[selectedMenuIndex] + " "+ ppProviders[spinnerSelection] + " "+ value1 + " "+ value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}else if(selectedMenuIndex == 70){
				// Transfers pack the account name (spaces to "_"), account number or MMID, IFSC or
				// mobile, and requester mobile into one hyphen-joined word, then add amount and
				// PIN: "BP NEFT Acc_Name-12345-ABCD0001-9876543210 500 1234".
				command = "BP NEFT "+value2.replace(" ", "_")+"-"+value3+"-"+value4+"-"+value1+" "+value5+" "+AppUtils.RECHARGE_REQUEST_PIN;
			}else if(selectedMenuIndex == 71){
				command = "BP IMPS "+value2.replace(" ", "_")+"-"+value3+"-"+value4+"-"+value1+" "+value5+" "+AppUtils.RECHARGE_REQUEST_PIN;

			}else if(selectedMenuIndex == 72){
				command = "BP IMPS-MMID "+value2.replace(" ", "_")+"-"+value3+"-"+value4+"-"+ value1+" "+value5+" "+AppUtils.RECHARGE_REQUEST_PIN;
			}
		}

		// The inputs are cleared before the command is shown for confirmation, so cancelling the
		// confirmation loses the typed values.
		reset();
		return command;
	}

	/**
	 * Moves the spinner to its first entry and empties the first two inputs; editText3 to
	 * editText5 keep their text, though the transfer forms always create fresh ones.
	 */
	private void reset(){
		if(commonSpinner != null){
			commonSpinner.setSelection(0);
		}
		if(editText1 != null){
			editText1.setText("");
		}
		if(editText2 != null){
			editText2.setText("");
		}
	}

	/**
	 * Shows the command and, on OK, sends it through doRequest to the current gateway number; it
	 * cannot be dismissed except by a button. Any exception from doRequest is turned into a toast.
	 */
	private void createConfirmDialog(final String message){

		final Dialog dialog = new Dialog(this);
		//setup custom alert dialog

		//set before adding content

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


		//set the custom dialog components - text, image and button
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);		
		TextView texttitle = (TextView)dialog.findViewById(R.id.textViewtitle1);
		texttitle.setText("Confirm Details");	
		TextView textmsg = (TextView)dialog.findViewById(R.id.textViewmsg1);
		// The PIN is masked only where it follows a space, which is how HTTP commands carry it:
		// PIN "1234" turns "Bal 1234" into "Bal ****". An empty PIN gives an empty mask and leaves
		// the text unchanged. The unmasked message is what gets sent.
		String maskedPw="";
		for(int j=0;j<AppUtils.RECHARGE_REQUEST_PIN.length();j++)
		{
			maskedPw=maskedPw+"*";
		}
		String msg = message.replace(" "+AppUtils.RECHARGE_REQUEST_PIN," "+maskedPw);
		textmsg.setText(msg);

		dialog.setCancelable(false);

		Button buttonOK = (Button)dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {



				try {
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();

			}
		});


		Button buttonCancel = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});


		//now that the dialog is set up, it's time to show it    
		dialog.show();

	}

	/**
	 * Shows server replies and error text. The message scrolls when it is longer than the view,
	 * and both buttons only close the dialog.
	 */
	private void getInfoDialog(String message){

		final Dialog dialog = new Dialog(this);
		//setup custom alert dialog

		//set before adding content

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


		//set the custom dialog components - text, image and button
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);		
		TextView texttitle = (TextView)dialog.findViewById(R.id.textViewtitle1);
		texttitle.setText("Info");	
		TextView textmsg = (TextView)dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button buttonOK = (Button)dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});


		Button buttonCancel = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});




		//now that the dialog is set up, it's time to show it    
		dialog.show();

	}

	//GPRS dialog for change pin


	private void getchangepin() {

		// Change PIN form: old PIN in editText1 and new PIN in editText2; getMyDialog's OK handler
		// checks both before the "chgpin" command is built.
		myDialog = getMyDialog();

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		editText1.setHint("Old PIN");
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText1);
		
		
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		editText2.setHint("New PIN");
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText2);


		myDialog.show();

	}
	/**
	 * Recharge form: provider spinner in row 1, a number field filtered by
	 * InputFilterMinMaxLength(0, 10) with a phone-book button in row 2, and an amount with bounds
	 * 0 and 8 in row 3.
	 */
	private void getMobileDialog() {
		myDialog = getMyDialog();

		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getSpinner(mobileProviderArray, mobileProviderArrayImages));

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10)});
		editText1.setHint("Mobile No");	
		imgView = getImgView();
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				FetchFromContact(editText1);
			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8)});
		editText2.setHint("Amount");

		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText2);

		myDialog.show();

	}

	/**
	 * DTH form: the serial number gets bounds 0 and 16 and no phone-book button, because it is not
	 * a phone number.
	 */
	private void getDTHDialog() {

		myDialog = getMyDialog();

		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getSpinner(dthProviders, dthProvidersImages));



		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 16)});
		editText1.setHint("Sr. No");

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8)});
		editText2.setHint("Amount");

		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText2);

		myDialog.show();
	}

	/**
	 * Create User form: a free-text name, then a mobile number with the phone-book button.
	 */
	private void getCreateUserDialog() {

		myDialog = getMyDialog();
		editText1 = getEditText1();		
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		editText1.setHint("User Name");
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		editText2.setHint("Mobile No");
		imgView = getImgView();
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText2);
		tableRow2.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				FetchFromContact(editText2);
			}
		});



		myDialog.show();

	}

	/**
	 * Special Recharge form, laid out like Recharge but with the stvProviders spinner.
	 */
	private void getSTVDialog() {
		myDialog = getMyDialog();	

		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getSpinner(stvProviders, stvProvidersImages));

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		editText1.setHint("Mobile No");
		imgView = getImgView();

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				FetchFromContact(editText1);

			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });
		editText2.setHint("Amount");

		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText2);

		myDialog.show();

	}

	/**
	 * Complaint form: recharge id plus three-line remarks; blank remarks are sent as "NA".
	 */
	private void getComplaint() {
		myDialog = getMyDialog();

		//Recharge Id

		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setHint("Recharge Id");
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setLines(3);
		editText2.setHint("Remarks");
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText2);

		myDialog.show();

	}

	//complaint status
	private void getComStatusSMS() {

		// SMS and GTalk complaint status form with a complaint id only.
		myDialog = getMyDialog();

		//Complaint Id
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setHint("Complaint Id");
		tableRow1.addView(editText1);

		myDialog.show();

	}

	//Complaint Status for GPRS
	private void getComStatusGPRS() {

		// HTTP complaint status form asking for a recharge id; it uses the same "comstatus"
		// prefix.
		myDialog = getMyDialog();

		//Recharge Id
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setHint("Recharge Id");
		tableRow1.addView(editText1);

		myDialog.show();

	}
	/**
	 * Postpaid form, laid out like Recharge but with the ppProviders spinner.
	 */
	private void getPPDialog() {
		myDialog = getMyDialog();	

		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getSpinner(ppProviders, ppProvidersImages));

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		editText1.setHint("Mobile No");
		imgView = getImgView();
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				FetchFromContact(editText1);
			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });
		editText2.setHint("amount");
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText2);

		myDialog.show();

	}


	/**
	 * Three-field transfer form for SMS and GTalk: account number, IFSC and amount, read as
	 * value1, value2 and value3.
	 */
	private void getneftsms() {

		myDialog = getMyDialog();

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		editText1.setHint("Acc No");
		editText1.setHintTextColor(Color.RED);
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		editText2.setHint("IFSC Code");
		editText2.setHintTextColor(Color.RED);
		tableRow2.addView(editText2);

		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8)});
		editText3.setHint("Amount");
		editText3.setHintTextColor(Color.RED);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText3);

		myDialog.show();

	}


	/**
	 * The MMID goes into editText2 and the mobile number into editText1 even though the MMID row
	 * is on top, matching the "IM" + MMID + "M" + mobile order in getCommandString.
	 */
	private void getmmidsms() {

		myDialog = getMyDialog();

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setHint("MMID");
		editText2.setHintTextColor(Color.RED);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText2);

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		editText1.setHint("Mobile No");
		editText1.setHintTextColor(Color.RED);
		imgView = getImgView();
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				FetchFromContact(editText1);

			}
		});

		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8)});
		editText3.setHint("Amount");
		editText3.setHintTextColor(Color.RED);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText3);

		myDialog.show();

	}


	/**
	 * Five fields in rows 1, 2, 3, 33 and 333: account name (value2), MMID (value3), beneficiary
	 * mobile (value4), requester mobile with phone-book button (value1) and amount (value5).
	 */
	private void getmmidgprs() {

		myDialog = getMyDialog();

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		editText2.setHint("Acc Name");
		editText2.setHintTextColor(Color.RED);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText2);

		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setHint("MMID");
		editText3.setHintTextColor(Color.RED);
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText3);

		editText4 = getEditText4();
		editText4.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText4.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		editText4.setHint("Mobile No");
		editText4.setHintTextColor(Color.RED);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText4);

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		editText1.setHint("Req. By Mobile");
		editText1.setHintTextColor(Color.RED);
		imgView = getImgView();
		TableRow tableRow33 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow33.addView(editText1);
		tableRow33.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				FetchFromContact(editText1);
			}
		});

		editText5 = getEditText5();
		editText5.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText5.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8)});
		editText5.setHint("Amount");
		editText5.setHintTextColor(Color.RED);
		TableRow tableRow333 = (TableRow) myDialog.findViewById(R.id.tableRow333);
		tableRow333.addView(editText5);

		myDialog.show();

	}


	/**
	 * Same layout as the HTTP MMID form, with account number (value3) and IFSC (value4) in place
	 * of MMID and beneficiary mobile.
	 */
	private void getneftgprs() {

		myDialog = getMyDialog();

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		editText2.setHint("Acc Name");
		editText2.setHintTextColor(Color.RED);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText2);

		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setHint("Acc No");
		editText3.setHintTextColor(Color.RED);
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText3);

		editText4 = getEditText4();
		editText4.setInputType(InputType.TYPE_CLASS_TEXT);
		editText4.setHint("IFSC Code");
		editText4.setHintTextColor(Color.RED);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText4);

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		editText1.setHint("Req. By Mobile");
		editText1.setHintTextColor(Color.RED);
		imgView = getImgView();
		TableRow tableRow33 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow33.addView(editText1);
		tableRow33.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				FetchFromContact(editText1);
			}
		});

		editText5 = getEditText5();
		editText5.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText5.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8)});
		editText5.setHint("Amount");
		editText5.setHintTextColor(Color.RED);
		TableRow tableRow333 = (TableRow) myDialog.findViewById(R.id.tableRow333);
		tableRow333.addView(editText5);

		myDialog.show();

	}


	/**
	 * Search Status form: a single number field with bounds 0 and 16 and a phone-book button.
	 */
	private void getChildBalance() {

		myDialog = getMyDialog();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		editText1 = getEditText1();		
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 16) });
		editText1.setHint("Mobile No");
		imgView = getImgView();
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				FetchFromContact(editText1);
			}
		});


		myDialog.show();

	}

	/**
	 * Form shared by Payment Transfer and Revert Payment: mobile number with phone-book button,
	 * then amount.
	 */
	private void getPaymentDialog() {

		myDialog = getMyDialog();

		editText1 = getEditText1();	
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		editText1.setHint("Mobile No");
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				FetchFromContact(editText1);
			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });
		editText2.setHint("Amount");
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText2);


		myDialog.show();

	}


	/**
	 * Creates the shared form shell; callers fill its table rows and show it. The title is "NEFT",
	 * "IMPS" or "IMPS-MMID" for 70 to 72, and otherwise the menu label at selectedMenuIndex.
	 */
	private Dialog getMyDialog(){
		Dialog dialog = new Dialog(this);    
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydialog);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

		TextView text = (TextView) dialog.findViewById(R.id.textViewtitle);

		if(selectedMenuIndex == 70)
			text.setText("NEFT");
		else if(selectedMenuIndex == 71)
			text.setText("IMPS");
		else if(selectedMenuIndex == 72)
			text.setText("IMPS-MMID");
		else
			text.setText(menuItems[selectedMenuIndex]);


		dialog.setCancelable(false);
		Button dialogButtonOK = (Button) dialog.findViewById(R.id.BTN_OK);
		dialogButtonOK.setTypeface(tf);
		// OK validates only Change PIN. The old PIN must equal the stored PIN ignoring case, and
		// the new PIN must not be blank; a failed check marks the field and keeps the form open.
		// Other forms go straight to confirmation.
		dialogButtonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(selectedMenuIndex == 14)
				{
					String oldpin = editText1.getText().toString().trim();
					if(!oldpin.equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN))
					{
						editText1.setError("Please Enter Correct PIN");
						return;
					}
					else if(TextUtils.isEmpty(editText2.getText().toString().trim()))
					{
						editText2.setError("Please Enter PIN");
						return;
					}
				}

				// getCommandString must run while this form's inputs are still the current fields;
				// it also clears them.
				createConfirmDialog(getCommandString());
				myDialog.dismiss();

			}
		});

		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
		dialogButtonCancel.setTypeface(tf);
		dialogButtonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the myDialog field rather than the local dialog, so it relies on the
				// caller having stored this dialog in myDialog.
				myDialog.dismiss();
			}
		});

		return dialog;

	}

	/**
	 * Creates a fresh single-line input, stores it in editText1 and returns it; callers also
	 * assign the return value, to the same effect.
	 */
	private EditText getEditText1() {
		editText1 = new EditText(this);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText1.setTypeface(tf);
		return editText1;
	}

	private EditText getEditText2() {
		editText2 = new EditText(this);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText2.setTypeface(tf);
		return editText2;
	}
	/**
	 * Fields 3 to 5 get black text instead of the custom font used for fields 1 and 2.
	 */
	private EditText getEditText3() {
		editText3 = new EditText(this);
		editText3.setMaxLines(1);
		editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText3.setTextColor(Color.BLACK);
		return editText3;
	}

	private EditText getEditText4() {
		editText4 = new EditText(this);
		editText4.setMaxLines(1);
		editText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText4.setTextColor(Color.BLACK);
		return editText4;
	}
	private EditText getEditText5() {
		editText5 = new EditText(this);
		editText5.setMaxLines(1);
		editText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText5.setTextColor(Color.BLACK);
		return editText5;
	}



	/**
	 * Opens a searchable full-screen list of every phone entry in Contacts and writes the chosen
	 * number into editTextpass. The pick happens later in the click listener, so the returned
	 * cnumber is whatever it held when the dialog opened; callers here ignore it.
	 */
	public String FetchFromContact(final EditText editTextpass)
	{
		final Dialog viewDialog = new Dialog(this);
		viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contactsearch, null);

		viewDialog.setContentView(dialogView);
		viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		viewDialog.show();

		final ListView listView = (ListView) dialogView.findViewById(R.id.ListView01);

		// Both lists are rebuilt on every call, so the picker reflects the current contacts.
		list.clear();
		nameList.clear();
		// instantiates a cursor for the content resolver
		Cursor cursor = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		// Each phone row is one entry, so a contact with two numbers appears twice.
		while (cursor.moveToNext()) {
			String displayName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));

			ContactBean contact = new ContactBean();
			contact.setName(displayName);
			contact.setPhoneNo(phoneNumber);
			list.add(contact);
			nameList.add(displayName+"\n"+phoneNumber);
		}
		cursor.close();
		if (nameList != null && nameList.size() != 0)
		{
			// Sorting the "name\nnumber" text orders rows by display name, then number.
			Collections.sort(nameList);
		}		

		adapter = new ArrayAdapter<String>(this, R.layout.contactrow, nameList);
		listView.setAdapter(adapter);
		listView.setTextFilterEnabled(true);

		listView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				// The number is taken from the row's own text, which stays correct after sorting
				// and filtering: "Name\n+91 98765 43210" gives "\n+91 98765 43210", then the
				// digits "919876543210", then the last ten, "9876543210".
				cnumber = ((TextView) view).getText().toString();

				cnumber = cnumber.substring(cnumber.indexOf("\n"));
				fetchednumber = cnumber;
				fetchednumber = fetchednumber.trim();
				fetchednumber = SplRemoverInt(fetchednumber);
				viewDialog.dismiss();
				// Numbers longer than ten digits keep only their last ten; shorter ones are kept
				// whole.
				if (fetchednumber.length() > 10) {
					fetchednumber = fetchednumber.substring(fetchednumber.length() - 10);
				}
				editTextpass.setText(fetchednumber,BufferType.EDITABLE);
				fetchednumber = "";
			}
		});

		EditText inputSearch = (EditText) dialogView.findViewById(R.id.EditText01);
		
		inputSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Each keystroke re-filters the adapter's rows by the typed text.
				adapter.getFilter().filter(s);

			}
		});

		return cnumber;

	}

	/**
	 * Keeps only digits: "+91 98765-43210" gives "919876543210".
	 */
	public String SplRemoverInt(String paramString)
	{
		return paramString.replaceAll("[^\\d]", "");
	}

	/**
	 * Creates a new phone-book icon each call and also stores it in imgView.
	 */
	private ImageView getImgView() {
		imgView = new ImageView(this);
		imgView.setImageResource(R.drawable.phbook);
		return imgView;
	}

	/**
	 * Creates a spinner over the names and images through CustomAdapter; storing it in
	 * commonSpinner lets getCommandString read the chosen provider.
	 */
	private Spinner getSpinner(String[] values, Integer[] images) {

		commonSpinner = new Spinner(this);

		CustomAdapter adapter = new CustomAdapter(this,R.layout.spinner,values,images);
		commonSpinner.setAdapter(adapter);

		return commonSpinner;
	}

	/**
	 * Returns a copy of input without each element equal to deleteMe, keeping order; {"a","b","a"}
	 * minus "a" gives {"b"}. Null elements of input are kept because deleteMe.equals(null) is
	 * false.
	 */
	public static String[] removeElements(String[] input, String deleteMe) {
		List<String> result = new LinkedList<String>();

		for(String item : input)
			if(!deleteMe.equals(item))
				result.add(item);

		return result.toArray(new String[result.size()]);
	}

	/**
	 * Sends the message by the stored mode: SMS to mobileNumber, an HTTP GET to the selected
	 * gateway, or an XMPP chat to the saved recipient. In HTTP mode the reply is handled on the
	 * calling thread according to selectedMenuIndex, so that index must still describe the request
	 * being sent.
	 */
	private void doRequest(String mobileNumber, String message) throws Exception {

		Log.i("doRequest", "mobile number :: " + mobileNumber);
		SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(this);
		int modePosition = sharedPrefs1.getInt("modesmsgprs", 1);
		if(modePosition == 1)
		{
			Log.i("doRequest", "Mode :: SMS");
			Log.i("doRequest", "MobileNo :: " + mobileNumber);
			sendSMS(mobileNumber,message);

		}
		else if(modePosition == 2)
		{
			Log.i("doRequest", "Mode :: GPRS");	
			
			SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(this);
			int serverpos = sharedPrefsrr.getInt("server_pref", 1);

			String URL="";
			URL = new String("http://gateway1.example:3028/SmsRechargeRequest?");
			
			if(serverpos == 3){
				URL = new String("http://api.gateway3.example/recharge-app/SmsRechargeRequest?");
			}else if(serverpos == 2){
				URL = new String("http://gateway2.example:3028/SmsRechargeRequest?");
			}else{
				URL = new String("http://gateway1.example:3028/SmsRechargeRequest?");
			}
			
			String parameter= new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP");
			parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
			parameter = parameter.replaceAll("<mobile_number>", mobileNumber);
			Log.i("HTTP", mobileNumber);
			Log.i("HTTP", URL);

			// Waits for the gateway's reply; every branch below formats that text.
			String res = CustomHttpClient.executeHttpGet(URL+parameter);

			// Last Transaction reply: entries separated by "||", fields by "*" or ",". Each entry
			// becomes a numbered block, and its recharge id (sixth field) or "-" is added to
			// rechidlist in step, so a tapped row can start a complaint.
			if(selectedMenuIndex == 7 && modePosition == 2){
				System.out.println("res="+res);
				res=res.replace("||", "#");
				System.out.println("res="+res);


				List<String> detaillist = new ArrayList<String>();
				List<String> rechidlist = new ArrayList<String>();

				if(res != null && res.indexOf("#") >= 0)
				{
					String[] trnxArr = res.split("#");
					System.out.println("trnxArr.length="+trnxArr.length);
					// The loop stops one short, so the final element of the split is not shown.
					for (int i = 0; i < trnxArr.length-1; i++)
					{								
						StringBuilder sb = new StringBuilder();											
						sb.append("( "+(i+1)+" )\n");
						trnxArr[i]=trnxArr[i].replace("*", ",");
						System.out.println("trnxArr[i]="+trnxArr[i]);

						String[] txnItemsArr = trnxArr[i].split("\\,");
						System.out.println("txnItemsArr.length="+txnItemsArr.length);
						{
							// Each entry needs at least five fields; fewer throw, and the caller's
							// catch shows an error toast.
							sb.append(""+txnItemsArr[0]);
							sb.append("\nMobile No : "+txnItemsArr[1]);
							sb.append("\nOperator : "+txnItemsArr[2]);
							sb.append("\nAmount : "+txnItemsArr[3]);
							sb.append("\nTransaction ID : "+txnItemsArr[4]);
							if(txnItemsArr.length > 5)
							{
								sb.append("\nRecharge ID : "+txnItemsArr[5]);
								rechidlist.add(txnItemsArr[5].trim());
							}else{
								rechidlist.add("-");
							}

							if(txnItemsArr.length > 6)
								sb.append("\nDate : "+txnItemsArr[6]);


						}

						detaillist.add(sb.toString());
					}								

				}

				getTransactionInfoDialog(rechidlist, detaillist);

			}else if((selectedMenuIndex == 9) && modePosition == 2){

				// Search Status reply: entries split on "</br>", with the date as the sixth field
				// and an optional recharge id as the seventh, so each entry needs at least six
				// fields.
				res=res.replace("</br>", "#");
				System.out.println("res="+res);


				List<String> detaillist = new ArrayList<String>();
				List<String> rechidlist = new ArrayList<String>();

				if(res != null && res.indexOf("#") >= 0)
				{
					String[] trnxArr = res.split("#");
					System.out.println("trnxArr.length="+trnxArr.length);
					for (int i = 0; i < trnxArr.length-1; i++)
					{								
						StringBuilder sb = new StringBuilder();											
						sb.append("( "+(i+1)+" )\n");
						trnxArr[i]=trnxArr[i].replace("*", ",");
						System.out.println("trnxArr[i]="+trnxArr[i]);

						String[] txnItemsArr = trnxArr[i].split("\\,");
						System.out.println("txnItemsArr.length="+txnItemsArr.length);
						{
							sb.append(""+txnItemsArr[0]);
							sb.append("\nMobile No : "+txnItemsArr[1]);
							sb.append("\nOperator : "+txnItemsArr[2]);
							sb.append("\nAmount : "+txnItemsArr[3]);
							sb.append("\nTxn ID : "+txnItemsArr[4]);

							sb.append("\nDate : "+txnItemsArr[5]);


							if(txnItemsArr.length > 6)
							{
								sb.append("\nRecharge ID : "+txnItemsArr[6]);
								rechidlist.add(txnItemsArr[6].trim());
							}else{
								rechidlist.add("-");
							}


						}

						detaillist.add(sb.toString());
					}								

				}

				getTransactionInfoDialog(rechidlist, detaillist);

			}else if((selectedMenuIndex == 13 || selectedMenuIndex == 12) && modePosition == 2){
				
				// Credit and Debit List replies become a single text block. A seven-field entry
				// shows every field; any other needs at least six and shows an empty remark. A
				// reply without "</br>" is shown as received.
				StringBuilder sb = new StringBuilder();
				
				if(res != null && (res.indexOf("</br>") >= 0))
				{					
					
					String[] trnxArr = res.split("</br>");
					for (int i = 0; i < trnxArr.length-1; i++)
					{
						
						sb.append("\n( "+(i+1)+" )\n");
						String[] txnItemsArr = trnxArr[i].split("\\,");
						if(txnItemsArr.length == 7)
						{	
							sb.append("Amount : "+txnItemsArr[0]);
							sb.append("\nCurrent Amt : "+txnItemsArr[1]);
							sb.append("\nTrans.Type : "+txnItemsArr[2]);
							sb.append("\nUserName : "+txnItemsArr[3]);
							sb.append("\nPaymentType : "+txnItemsArr[4]);
							sb.append("\nDate-time : "+txnItemsArr[5]);
							sb.append("\nRemark : "+txnItemsArr[6]);
						}
						else
						{
							if(txnItemsArr.length > 0)
							{
								sb.append("Amount : "+txnItemsArr[0]);
								sb.append("\nCurrent Amt : "+txnItemsArr[1]);
								sb.append("\nTrans.Type : "+txnItemsArr[2]);
								sb.append("\nUserName : "+txnItemsArr[3]);
								sb.append("\nPaymentType : "+txnItemsArr[4]);
								sb.append("\nDate-time : "+txnItemsArr[5]);
								sb.append("\nRemark : ");
							}
							
						}
						
						// The loop bound makes this true for every processed entry, so each gets a
						// separator line.
						if(i+1 < trnxArr.length)
							sb.append("\n---------------------------");	
						
					}		
					
					res = sb.toString();
				} 				
				
				getInfoDialog(res);
				
			}else if((selectedMenuIndex == 14) && modePosition == 2){
				// After a successful change the reply contains "New PIN of MobileNo". The text
				// after its first "is" becomes the new PIN, so "... is 5678" gives "5678", which
				// is saved to preferences and to AppUtils for later commands.
				if(res != null && !res.equalsIgnoreCase("")){
					if(res.contains("New PIN of MobileNo")){
						
						String newpin = res.substring(res.indexOf("is"),res.length()).trim();
						newpin = newpin.replaceFirst("is", "").trim();
						if(newpin.length() > 0){
							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString("pin", newpin);
							editor.commit();
							
							AppUtils.RECHARGE_REQUEST_PIN = newpin;
						}						
					}
				}
				
				res=res.replace("</br>", "\n------------------------\n");
				getInfoDialog(res);
			}			
			else			
			{
				// Other replies are shown with each "</br>" turned into a dashed line.
				res=res.replace("</br>", "\n------------------------\n");
				getInfoDialog(res);
			}
			
			// Recharges and payments change the balance, so a fresh balance fetch follows them.
			if((selectedMenuIndex == 0 || selectedMenuIndex == 1 || selectedMenuIndex == 2 || selectedMenuIndex == 3 || selectedMenuIndex == 5 || selectedMenuIndex == 6))
				BalanceMethod();
		}
		else if(modePosition == 3){
			// GTalk needs a recipient longer than 11 characters and credentials that pass the same
			// length checks as onCreate; the message goes through the connection field set by
			// setConnection.
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);			
			String recusnm = sharedPrefs.getString("gtalkrecipient", "recharge.desk@gmail.com");
			if(recusnm.length() > 11)
			{
				String usernm = sharedPrefs.getString("gtalkuser", "");
				String passwo = sharedPrefs.getString("gtalkpass", "");
				if(usernm.length() > 10 && passwo.length() > 2){
					Log.i("XMPPClient", "Sending text [" + message + "] to [" + recusnm + "]");
					Message msg = new Message(recusnm, Message.Type.chat);
					msg.setBody(message);
					connection.sendPacket(msg);
				}
				else{
					getInfoDialog("Please enter valid UserId/Password.");
				}
			}
			else{
				getInfoDialog("Please enter valid Recipient UserId.");
			}
		}

	}
	/**
	 * Fetches the balance reply off the UI thread. With several URLs only the last response is
	 * kept, and a failed request yields "".
	 */
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			for (String url : urls) {
				try {
					response = CustomHttpClient.executeHttpGet(url);


					System.out.println("bal="+response);
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}


			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				// Takes the text between "Your Balance is" and the first "and": "Your Balance is
				// 150.00 and ..." gives "150.00". A reply without "and" throws and shows "0.00",
				// as does any reply without "Your Balance".
				if(result != null && result.contains("Your Balance")){
					String bll=result.replace("Your Balance is", "").trim();
					String bl1=bll.substring(0, bll.indexOf("and")).trim();
					txtbalance.setText(""+bl1);
				}
				else
				{
					txtbalance.setText("0.00");

				}
			}catch(Exception e)
			{
				e.printStackTrace();
				txtbalance.setText("0.00");
			}
		}

	}

	/**
	 * Lists transaction blocks. Tapping one shows its details with Complaint and Complaint Status
	 * buttons, which send a new command for that row's recharge id. rchgid and detaillist must
	 * have the same length and order.
	 */
	private void getTransactionInfoDialog(final List<String> rchgid, final List<String> detaillist){

		final Dialog dialog2 = new Dialog(cont);
		//setup custom alert dialog

		//set before adding content

		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);


		//set the custom dialog components - text, image and button
		dialog2.setContentView(R.layout.complistdialog);

		dialog2.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);


		ListView listmsg = (ListView) dialog2.findViewById(R.id.lvtransaction123);

		TansAdapter adapter = new TansAdapter(HomeScreenActivity.this,detaillist);
		listmsg.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		
		listmsg.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {

		    	final String rechidValue=rchgid.get(position).trim();
		    	final String transdetials = detaillist.get(position);
		    	
		    	final Dialog dialog1 = new Dialog(HomeScreenActivity.this);
				//setup custom alert dialog

				//set before adding content

				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);


				//set the custom dialog components - text, image and button
				dialog1.setContentView(R.layout.customdialog);
				dialog1.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);		
				TextView texttitle = (TextView)dialog1.findViewById(R.id.textViewtitle1);
				texttitle.setText("Detail Info");	
				TextView textmsg = (TextView)dialog1.findViewById(R.id.textViewmsg1);
				textmsg.setText(""+transdetials);

				Button buttonOK = (Button)dialog1.findViewById(R.id.BTN_OK1);
				buttonOK.setText("Complaint");
				buttonOK.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						dialog2.dismiss();

						// "-" marks an entry without a recharge id; no command is sent for it.
						if(rechidValue.equalsIgnoreCase("-"))
						{
							Toast.makeText(cont, "Sorry!!!\nYou dont have Recharge ID.", Toast.LENGTH_LONG).show();
						}else{
							// The index is set before doRequest so the reply is handled as a
							// complaint rather than as another transaction list. The command uses
							// HTTP format with remarks "NA", e.g. "com 4521 NA 1234".
							selectedMenuIndex=10;
							String comp = GPRScommands[selectedMenuIndex] + " "+ rechidValue + " NA "+   AppUtils.RECHARGE_REQUEST_PIN;
							try {
								doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, comp);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Error in sending request.", Toast.LENGTH_LONG).show();
							}
						}
					}
				});

				Button buttonCancel = (Button)dialog1.findViewById(R.id.BTN_CANCEL1);
				buttonCancel.setText("Complaint Status");
				buttonCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						dialog2.dismiss();

						if(rechidValue.equalsIgnoreCase("-"))
						{
							Toast.makeText(cont, "Sorry!!!\nYou dont have Recharge ID.", Toast.LENGTH_LONG).show();
						}else{
							// Status command in HTTP format, e.g. "comstatus 4521 1234".
							selectedMenuIndex=11;
							String compst = GPRScommands[selectedMenuIndex] + " "+ rechidValue + " "+   AppUtils.RECHARGE_REQUEST_PIN;
							try {
								doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, compst);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Error in sending request.", Toast.LENGTH_LONG).show();
							}
						}
					}
				});

				dialog1.show();
		        

		    }
		});
		
		dialog2.setCancelable(false);


		Button buttonOK = (Button)dialog2.findViewById(R.id.BTN_OK123);
		buttonOK.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				dialog2.dismiss();

			}
		});


		Button buttonCancel = (Button)dialog2.findViewById(R.id.BTN_CANCEL123);
		buttonCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});




		//now that the dialog is set up, it's time to show it    
		dialog2.show();

	}

	/**
	 * BaseAdapter over strings, one translist row per entry; getItem returns the position, not the
	 * string.
	 */
	public class TansAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<String> translst;

		public TansAdapter(Context homeScreenActivity,
				List<String> translst) {
			this.context = homeScreenActivity;
			this.translst = translst;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row stores its ViewHolder as its tag and a recycled row
			// reuses it, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.translist, parent, false);
				holder = new ViewHolder();
				holder.rowText = (TextView) convertView.findViewById(R.id.txtrow1);			

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.rowText.setText(""+translst.get(position));
			return convertView;
		}
		/**
		 * Holder of the row being bound; only getView uses it.
		 */
		private ViewHolder holder;

		public class ViewHolder {

			public TextView rowText;

		}

	}



	/**
	 * Sends one text message through the default SmsManager with no sent or delivery intents, so
	 * the outcome is not reported back here.
	 */
	private void sendSMS(String mobileNumber, String message) {
		Log.i("SMS", "mobileNumber>" + mobileNumber + " : message>" + message);
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(mobileNumber, null, message, null, null);



	}

	/**
	 * Fetches the ticker text off the UI thread; an empty or failed reply hides the ticker.
	 */
	private class DownloadNews extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			for (String url : urls) {
				try {
					response = CustomHttpClient.executeHttpGet(url);

					System.out.println("news="+response);

				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}


			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				if(result != null && !result.equals("")){

					// The text is repeated four times with wide gaps, giving the marquee a long
					// strip to scroll.
					textViewnews.setText(result+"                   "+result+"                   "+result+"                   "+result);
				}
				else
				{
					textViewnews.setVisibility(View.GONE);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				textViewnews.setVisibility(View.GONE);
			}
		}

	}
}
