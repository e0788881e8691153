/*
 * Reads and writes app state in the default SharedPreferences. The data list and a SavedClass
 * snapshot are stored as Gson JSON strings. Settings are stored as booleans, ints or a
 * number-format pattern, each under a key taken from string resources. Every write uses apply(),
 * which updates the in-memory preferences at once and saves to disk in the background. Each read
 * supplies its own default when the key is absent.
 */
package com.fennolio.varcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SaveInfo {
    static void saveDataList(ArrayList<Data> savedDataList, Context context) {
        Gson gson = new Gson();
        // Gson serializes each Data object from its fields.
        String gsonString = gson.toJson(savedDataList);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.prefs_data_list), gsonString).apply();
    }

    static ArrayList<Data> restoreDataList(Context context) {
        Gson gson = new Gson();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When the key is absent the JSON is null, and Gson returns null rather than a list;
        // isDataListExist checks for this case.
        String json = preferences.getString(context.getString(R.string.prefs_data_list), null);
        // The anonymous TypeToken keeps the generic element type, so Gson builds Data objects
        // rather than maps.
        return gson.fromJson(json, new TypeToken<ArrayList<Data>>() {
        }.getType());
    }

    static boolean isDataListExist(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = preferences.getString(context.getString(R.string.prefs_data_list), null);
        // Tests presence only, so a stored empty string counts as existing, unlike in isDataExist.
        return json != null;
    }

    static void saveData(SavedClass saveOnPause, Context context) {
        Gson gson = new Gson();
        String gsonString = gson.toJson(saveOnPause);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.prefs_data), gsonString).apply();
    }

    static SavedClass restoreData(Context context) {
        Gson gson = new Gson();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When the key is absent the empty default is parsed, and Gson returns null for empty
        // input.
        String json = preferences.getString(context.getString(R.string.prefs_data), "");
        return gson.fromJson(json, SavedClass.class);
    }

    static void removerAll(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Clears every key in the default preferences, settings included, not just the saved data.
        preferences.edit().clear().apply();
    }

    static boolean isDataExist(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = preferences.getString(context.getString(R.string.prefs_data), null);
        // Requires a non-empty string, matching restoreData's empty default.
        return json != null && !json.isEmpty();
    }

    static boolean applyUnit(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.prefs_unit_key), false);
    }

    static void setUnit(Context context, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.prefs_unit_key), value).apply();
    }

    static void setNumberFormat(Context context, int f) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        StringBuilder format = new StringBuilder("#0.");
        int n;
        // Clamps the digit count to 1 through 16. For example, f = 3 stores "#0.000E0", f = 0
        // stores "#0.0E0", and f = 20 stores sixteen zeros.
        if (f > 16) n = 16;
        else if (f < 1) n = 1;
        else n = f;
        for (int i = 0; i < n; i++) {
            format.append('0');
        }
        format.append("E0");
        preferences.edit().putString(context.getString(R.string.prefs_format_key), format.toString()).apply();

    }

    static String applyNumberFormat(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default pattern has nine zeros after the point, the same as setNumberFormat with 9.
        return preferences.getString(context.getString(R.string.prefs_format_key), "#0.000000000E0");
    }

    static boolean applyDisableMonitors(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, as do the saving and screen-on flags below.
        return preferences.getBoolean(context.getString(R.string.pref_disable_monitors), false);
    }

    static void setDisableMonitors(Context context, boolean isChecked) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.pref_disable_monitors), isChecked).apply();
    }


    static boolean applySaving(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.pref_save), false);
    }

    static void setSaving(Context context, boolean isChecked) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.pref_save), isChecked).apply();
    }

    static boolean applyScreenOn(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.pref_screen_on), false);
    }

    static void setScreenOn(Context context, boolean isChecked) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.pref_screen_on), isChecked).apply();
    }

    static void setDuration(Context context, int time) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.pref_duration), time).apply();
    }

    static int applyDuration(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 30 until preferences has stored a value.
        return preferences.getInt(context.getString(R.string.pref_duration), 30);
    }

    static boolean applyInstantResult(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the setting has never been written.
        return preferences.getBoolean(context.getString(R.string.instant_results), true);
    }

    static void setInstantResult(Context context, boolean instRes) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.instant_results), instRes).apply();
    }

    static boolean isDefaultVar(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Also defaults to true when unset.
        return preferences.getBoolean(context.getString(R.string.default_var), true);
    }

    static void setDefaultVar(Context context, boolean setDefaultVar) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.default_var), setDefaultVar).apply();
    }

    static void setRateCount(Context context, int count) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.rate_now), count).apply();
    }

    static int getRateCount(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts at 0 until setRateCount has stored a value.
        return preferences.getInt(context.getString(R.string.rate_now), 0);
    }

}
