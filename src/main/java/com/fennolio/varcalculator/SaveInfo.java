package com.fennolio.varcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * All values live in the app's default SharedPreferences under keys from string resources. apply()
 * writes asynchronously.
 */
class SaveInfo {
    /**
     * The whole list is stored as one JSON string under a single key.
     */
    static void saveDataList(ArrayList<Data> savedDataList, Context context) {
        Gson gson = new Gson();
        String gsonString = gson.toJson(savedDataList);
        SharedPreferences saveDataList = PreferenceManager.getDefaultSharedPreferences(context);
        saveDataList.edit().putString(context.getString(R.string.prefs_data_list), gsonString).apply();
    }

    static ArrayList<Data> restoreDataList(Context context) {
        Gson gson = new Gson();
        SharedPreferences saveDataList = PreferenceManager.getDefaultSharedPreferences(context);
        String json = saveDataList.getString(context.getString(R.string.prefs_data_list), null);
        // The TypeToken keeps the element type that generics erase. With no saved value, json is
        // null and Gson returns null.
        return gson.fromJson(json, new TypeToken<ArrayList<Data>>() {
        }.getType());
    }

    /**
     * Only checks that the key is present; it does not check that the JSON parses.
     */
    static boolean isDataListExist(Context context) {
        SharedPreferences saveDataList = PreferenceManager.getDefaultSharedPreferences(context);
        String json = saveDataList.getString(context.getString(R.string.prefs_data_list), null);
        return json != null;
    }

    static void saveData(SavedClass saveOnPause, Context context) {
        Gson gson = new Gson();
        String gsonString = gson.toJson(saveOnPause);
        SharedPreferences save = PreferenceManager.getDefaultSharedPreferences(context);
        save.edit().putString(context.getString(R.string.prefs_data), gsonString).apply();
    }

    static SavedClass restoreData(Context context) {
        Gson gson = new Gson();
        SharedPreferences save = PreferenceManager.getDefaultSharedPreferences(context);
        String json = save.getString(context.getString(R.string.prefs_data), "");
        return gson.fromJson(json, SavedClass.class);
    }

    /**
     * Clears every key in the default preferences, including all settings and the rate count, not
     * just saved data.
     */
    static void removerAll(Context context) {
        SharedPreferences save = PreferenceManager.getDefaultSharedPreferences(context);
        save.edit().clear().apply();
    }

    static boolean isDataExist(Context context) {
        SharedPreferences save = PreferenceManager.getDefaultSharedPreferences(context);
        String json = save.getString(context.getString(R.string.prefs_data), null);
        // An empty stored string counts as no saved data.
        return json != null && !json.isEmpty();
    }

    static boolean applyUnit(Context context) {
        SharedPreferences applyUnit = PreferenceManager.getDefaultSharedPreferences(context);
        return applyUnit.getBoolean(context.getString(R.string.prefs_unit_key), false);
    }

    static void setUnit(Context context, boolean value) {
        SharedPreferences applyUnit = PreferenceManager.getDefaultSharedPreferences(context);
        applyUnit.edit().putBoolean(context.getString(R.string.prefs_unit_key), value).apply();
    }

    /**
     * The digit count is clamped to 1..16. Example: f = 3 gives "#0.000E0". f = 0 gives "#0.0E0".
     */
    static void setNumberFormat(Context context, int f) {
        SharedPreferences applyFormat = PreferenceManager.getDefaultSharedPreferences(context);
        StringBuilder format = new StringBuilder("#0.");
        int n;
        if (f > 16) n = 16;
        else if (f < 1) n = 1;
        else n = f;
        for (int i = 0; i < n; i++) {
            format.append('0');
        }
        format.append("E0");
        applyFormat.edit().putString(context.getString(R.string.prefs_format_key), format.toString()).apply();

    }

    static String applyNumberFormat(Context context) {
        SharedPreferences applyFormat = PreferenceManager.getDefaultSharedPreferences(context);
        // The default has nine fraction digits, the same as setNumberFormat(context, 9).
        return applyFormat.getString(context.getString(R.string.prefs_format_key), "#0.000000000E0");
    }

    static boolean applyDisableMonitors(Context context) {
        SharedPreferences applyMonitors = PreferenceManager.getDefaultSharedPreferences(context);
        return applyMonitors.getBoolean(context.getString(R.string.pref_disable_monitors), false);
    }

    static void setDisableMonitors(Context context, boolean isChecked) {
        SharedPreferences applyDisableMonitors = PreferenceManager.getDefaultSharedPreferences(context);
        applyDisableMonitors.edit().putBoolean(context.getString(R.string.pref_disable_monitors), isChecked).apply();
    }


    static boolean applySaving(Context context) {
        SharedPreferences isSaving = PreferenceManager.getDefaultSharedPreferences(context);
        return isSaving.getBoolean(context.getString(R.string.pref_save), false);
    }

    static void setSaving(Context context, boolean isChecked) {
        SharedPreferences isSaving = PreferenceManager.getDefaultSharedPreferences(context);
        isSaving.edit().putBoolean(context.getString(R.string.pref_save), isChecked).apply();
    }

    static boolean applyScreenOn(Context context) {
        SharedPreferences isScreenOn = PreferenceManager.getDefaultSharedPreferences(context);
        return isScreenOn.getBoolean(context.getString(R.string.pref_screen_on), false);
    }

    static void setScreenOn(Context context, boolean isChecked) {
        SharedPreferences isScreenOn = PreferenceManager.getDefaultSharedPreferences(context);
        isScreenOn.edit().putBoolean(context.getString(R.string.pref_screen_on), isChecked).apply();
    }

    static void setDuration(Context context, int time) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putInt(context.getString(R.string.pref_duration), time).apply();
    }

    static int applyDuration(Context context) {
        SharedPreferences setDuration = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 30 until setDuration has stored a value.
        return setDuration.getInt(context.getString(R.string.pref_duration), 30);
    }

    static boolean applyInstantResult(Context context) {
        SharedPreferences instantResult = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to enabled when never set.
        return instantResult.getBoolean(context.getString(R.string.instant_results), true);
    }

    static void setInstantResult(Context context, boolean instRes) {
        SharedPreferences instantResult = PreferenceManager.getDefaultSharedPreferences(context);
        instantResult.edit().putBoolean(context.getString(R.string.instant_results), instRes).apply();
    }

    static boolean isDefaultVar(Context context) {
        SharedPreferences applyDefaultVar = PreferenceManager.getDefaultSharedPreferences(context);
        return applyDefaultVar.getBoolean(context.getString(R.string.default_var), true);
    }

    static void setDefaultVar(Context context, boolean setDefaultVar) {
        SharedPreferences applyDefaultVar = PreferenceManager.getDefaultSharedPreferences(context);
        applyDefaultVar.edit().putBoolean(context.getString(R.string.default_var), setDefaultVar).apply();
    }

    static void setRateCount(Context context, int count) {
        SharedPreferences rateCount = PreferenceManager.getDefaultSharedPreferences(context);
        rateCount.edit().putInt(context.getString(R.string.rate_now), count).apply();
    }

    static int getRateCount(Context context) {
        SharedPreferences rateCount = PreferenceManager.getDefaultSharedPreferences(context);
        return rateCount.getInt(context.getString(R.string.rate_now), 0);
    }

}
