/*
 * Shows a settings screen for a PIN, a user name and a gateway number, and keeps each entry's
 * summary and the shared fields in AppUtils matched to the stored values. onCreate loads the
 * screen, fills the gateway list from a stored comma-separated string and enables that list
 * according to the stored mode. While the activity is resumed it listens for preference changes.
 * Every change is passed to updatePreference, which rewrites the summary and copies the PIN and
 * gateway number into AppUtils.
 */
package com.mobile.recharge.vodarech;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.ListView;

public class SettingsActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener 
{
    /**
     * Loaded in onCreate from the asset named by a string resource, then applied by
     * updatePreference to the PIN and user-name edit fields.
     */
    private Typeface tf;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.setttings);
        addPreferencesFromResource(R.xml.setting);
        
        String fontName =getResources().getString(R.string.current_font);
        tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontName);
        ListView lv=getListView();
        lv.setBackgroundColor(Color.TRANSPARENT);
        lv.setCacheColorHint(Color.TRANSPARENT);
        lv.setDividerHeight(4);
        
        // For example, "111,222" yields the entries ["111","222"]; a missing or empty value leaves
        // the list empty, which updatePreference treats as no gateway.
        String val= PreferenceManager.getDefaultSharedPreferences(this).getString("all_gatewaynumbers", "");
        System.out.println("val gtwy nolist pref="+val);
        String[] entries=new String[0];
        if(val!=null && !val.equals("")){
        	 entries = val.split(",");
        }
       
        ListPreference gatewayNumberListPref=(ListPreference) getPreferenceScreen().findPreference("gatewaynumber");
        // The same strings serve as labels and stored values, so the chosen number is saved
        // exactly as listed.
        gatewayNumberListPref.setEntries(entries);
        gatewayNumberListPref.setEntryValues(entries);
        
        gatewayNumberListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// Shows the choice in the summary at once; returning true lets the new value be
				// saved.
				preference.setSummary(String.valueOf(newValue));
				preference.setDefaultValue(newValue);
				return true;
			}
        });
        
         // The gateway number can only be chosen in mode 1
         int modePosition=PreferenceManager.getDefaultSharedPreferences(this).getInt("modesmsgprs", 1);
         // With no stored mode, 1 is used and the list is enabled; a value other than 1, 2 or 3
         // leaves the enabled state from the XML untouched.
         if(modePosition==2){
        	 gatewayNumberListPref.setEnabled(false);
         }else if(modePosition==1){
        	 gatewayNumberListPref.setEnabled(true);
         }else if(modePosition==3){
        	 gatewayNumberListPref.setEnabled(false);
         }
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    	// Once this activity has finished, the home screen is started explicitly, so leaving
    	// settings always lands there.
    	Intent inten1=new Intent(SettingsActivity.this, HomeScreenActivity.class);
    	startActivity(inten1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        
        // Refreshes the three summaries, since changes made while paused were not heard by the
        // listener.
        updatePreference("pin");
        updatePreference("username");
        updatePreference("gatewaynumber");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop listening for key changes
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Keys other than the three handled in updatePreference have no effect.
        updatePreference(key);
    }

    private void updatePreference(String key) 
    {
    	if (key.equals("pin")) 
    	{
    		Preference preference=findPreference(key);
    		if (preference instanceof EditTextPreference) 
    		{
    			EditTextPreference editTextPreference = (EditTextPreference) preference;
    			// One asterisk per character, so "1234" shows as "****" and the summary reveals
    			// only the length.
    			String maskedPw = "";
    			editTextPreference.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
    			editTextPreference.getEditText().setTypeface(tf);
    			if(!TextUtils.isEmpty(editTextPreference.getText()))
    			{
    				if(editTextPreference.getText()!=null){
    					for (int j = 0; j < editTextPreference.getText().length(); j++) {
    						maskedPw += "*";
    					}
    					editTextPreference.setSummary(maskedPw);
    					// Copied only when the PIN is non-empty; an empty PIN leaves the previous
    					// AppUtils value in place.
    					AppUtils.RECHARGE_REQUEST_PIN=editTextPreference.getText();
    				}
    			}else
    			{
    				editTextPreference.setSummary("Enter Password");
    			}
    		}
    	}else if(key.equals("username")) 
    	{
    		Preference preference=findPreference(key);
    		if (preference instanceof EditTextPreference) 
    		{
    			EditTextPreference editTextPreference = (EditTextPreference) preference;
    			editTextPreference.getEditText().setTypeface(tf);

    			if(!TextUtils.isEmpty(editTextPreference.getText()))
    			{
    				editTextPreference.setSummary(editTextPreference.getText());
    			}else
    			{
    				editTextPreference.setSummary("Enter Mobile No");
    			}
    		}
    	}else if(key.equals("gatewaynumber")) 
    	{
    		Preference preference=findPreference(key);
    		if (preference instanceof ListPreference) 
    		{
    			ListPreference  listPreference = (ListPreference )preference;
    			// With no entries, a null value or an empty value, the fixed fallback number goes
    			// into AppUtils and the summary asks for input.
    			if(listPreference!=null && listPreference.getEntries().length>0)
    			{
    					Log.i("Settings:listp:", ":"+listPreference.getValue());
    					if(listPreference.getValue()!=null){
    						if(!TextUtils.isEmpty(listPreference.getValue()))
    	    				{
    	    					preference.setSummary(listPreference.getValue());
    	    					listPreference.setSummary(listPreference.getValue());
    	    					// A non-empty selection replaces the fallback in AppUtils.
    	    					AppUtils.RECHARGE_REQUEST_MOBILENO=listPreference.getValue();
    	    				}else{
    	    					AppUtils.RECHARGE_REQUEST_MOBILENO="9000000000";
    	    					listPreference.setSummary("Enter Mobile No");
    	    				}
    					}else{
    						AppUtils.RECHARGE_REQUEST_MOBILENO="9000000000";
    						listPreference.setSummary("Enter Mobile No");
    					}
    					
    			}
    			else
    			{
    					AppUtils.RECHARGE_REQUEST_MOBILENO="9000000000";
						listPreference.setSummary("Enter Mobile No");
    			}
    		}
    	}
    }
}
