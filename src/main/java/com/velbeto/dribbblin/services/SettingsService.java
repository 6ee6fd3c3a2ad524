/*
 * Wraps the app's private SharedPreferences files behind one process-wide instance built from the
 * first Context passed to getInstance. Callers name a preferences file, such as OVVVERTIME_PREFS,
 * and keys such as NUMBER_OF_COLUMNS, then read through the returned SharedPreferences or store
 * one int through updateIntSetting.
 */
package com.velbeto.dribbblin.services;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsService {
	
	private static SettingsService instance = null;
	
	private Context context;
	
	public static final String OVVVERTIME_PREFS = "OvvvertimePrefs";
	public static final String NUMBER_OF_COLUMNS = "number_of_columns";
    public static final String NUMBER_OF_COLUMNS_LAND = "number_of_columns_land";
	
	public static SettingsService getInstance(Context context) {
	    // Only the first call creates the instance; later calls return it and ignore their context
	    // argument.
	    if (instance == null) {
	    	instance = new SettingsService(context);
	    }
	    return instance;
	}
	
	protected SettingsService(Context context) {
	    this.context = context;
	}
	
	protected SettingsService() {}
	
	public SharedPreferences getSettings(String prefName) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings;
	}
	
	public void updateIntSetting(String prefName, String settingName, int intValue) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putInt(settingName, intValue);
        prefEditor.commit();
	}
}
