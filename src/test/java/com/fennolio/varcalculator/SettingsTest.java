/*
 * Drives the Settings screen as a user would: openSettings taps MainActivity's menu key, takes the
 * Intent that tap started and builds Settings from it, and view then fetches that screen's
 * widgets. Each test changes widgets, calls onBackPressed and checks what back stored in
 * BaseActivity statics and the default SharedPreferences. Some tests then destroy and restart
 * MainActivity to see that the new instance applies those values. The settings field is set only
 * by openSettings, so view must come after it. Other tests check the rating intents and the text
 * and tap of Main2Activity.
 */
package com.fennolio.varcalculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the rating link and Main2Activity. */
public class SettingsTest extends AppTest {

    /**
     * Shared package query, so the https address and the market URI in rateOpensTheStorePage point
     * at the same listing.
     */
    private static final String STORE = "details?id=com.fennolio.varcalculator";
    /**
     * Null until openSettings assigns it; view reads it.
     */
    private Settings settings;

    /** Presses the menu key and builds the Settings activity it starts. */
    private void openSettings() {
        tap(R.id.button2);
        // The menu key only starts an activity, so Settings is built from the very intent the app
        // sent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
    }

    /**
     * The cast is unchecked, so a wrong target type fails only where the caller uses the result,
     * such as an assignment to EditText.
     */
    @SuppressWarnings("unchecked")
    private <T> T view(int id) {
        return (T) settings.findViewById(id);
    }

    private static String format(int digits) {
        // new char[digits] holds that many NUL characters, each replaced by '0', so format(3)
        // gives "#0.000E0".
        return "#0." + new String(new char[digits]).replace('\0', '0') + "E0";
    }

    /** Every setting is applied on back (statics and preferences) and a restarted MainActivity uses them. */
    @Test
    public void settingsAreAppliedOnBack() {
        start();
        openSettings();
        // Fresh-start defaults: 30 ms of vibration and 9 digits.
        assertEquals("30 ms", ((TextView) view(R.id.textView0)).getText().toString());
        assertEquals("9", ((EditText) view(R.id.editText)).getText().toString());
        ((SeekBar) view(R.id.seekBar)).setProgress(5);
        // The label follows the bar at once at 10 ms per step: 5 gives 50 ms, and 0 gives 0 ms in
        // zeroVibrationLength.
        assertEquals("50 ms", ((TextView) view(R.id.textView0)).getText().toString());
        ((Spinner) view(R.id.spinner3)).setSelection(1);
        ((EditText) view(R.id.editText)).setText("3");
        ((Switch) view(R.id.switch0)).setChecked(true);
        ((Switch) view(R.id.switch4)).setChecked(true);
        ((Switch) view(R.id.switch6)).setChecked(false);
        // Back both saves and leaves: Settings finishes and MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance is brought forward instead of a second
        // one being stacked.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        assertEquals(50, BaseActivity.duration);
        assertTrue(BaseActivity.degrees);
        // Spinner position 1 selects degrees, and 3 digits give three zeros after the point.
        assertEquals("#0.000E0", BaseActivity.decimalFormat);
        assertTrue(BaseActivity.disableMonitors && BaseActivity.save && BaseActivity.screenOn);
        assertFalse(BaseActivity.instantResult);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals(50, prefs.getInt(settings.getString(R.string.pref_duration), 0));
        assertTrue(prefs.getBoolean(settings.getString(R.string.pref_disable_monitors), false));
        // The fallback true is the opposite of the expected value, so this fails if the key was
        // never written.
        assertFalse(prefs.getBoolean(settings.getString(R.string.instant_results), true));

        // A fresh MainActivity shows whether the values are applied at start: the screen-on flag,
        // the DEG label and delayed results.
        controller.pause().stop().destroy();
        start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("DEG", text(R.id.rad));
        // AC, 2, ÷, 3: with instant results off the display stays empty until = (btn37) gives
        // 0.66667.
        tap(R.id.btn23, R.id.btn30, R.id.btn28, R.id.btn31);
        assertEquals(activity.getString(R.string.empty_), result());
        tap(R.id.btn37);
        assertEquals("0.66667", result());
    }

    /** A vibration length of 0 ms is taken, and the keys then work without vibrating. */
    @Test
    public void zeroVibrationLength() {
        start();
        openSettings();
        ((SeekBar) view(R.id.seekBar)).setProgress(0);
        assertEquals("0 ms", ((TextView) view(R.id.textView0)).getText().toString());
        settings.onBackPressed();
        assertEquals(0, BaseActivity.duration);
        // The keys 1 and = still compute with a zero-length vibration.
        tap(R.id.btn29, R.id.btn37);
        assertEquals("1", result());
    }

    /** Digits: over 2 characters are replaced by 16 and the screen stays; empty is 9; 0 and 17..99 are 16. */
    @Test
    public void digitsRule() {
        start();
        openSettings();
        EditText digits = view(R.id.editText);
        // Three characters exceed the limit, so back replaces them with "16" and Settings does not
        // finish.
        digits.setText("123");
        settings.onBackPressed();
        assertEquals("16", digits.getText().toString());
        assertFalse(settings.isFinishing());
        String[] typed = {"", "0", "17", "99", "1", "16", "5"};
        int[] kept = {9, 16, 16, 16, 1, 16, 5};
        // Each back stores a format: empty falls back to 9, 0 and 17..99 become 16, and 1..16 are
        // kept.
        for (int i = 0; i < typed.length; i++) {
            digits.setText(typed[i]);
            settings.onBackPressed();
            assertEquals(typed[i], format(kept[i]), BaseActivity.decimalFormat);
        }
        int[][] clamp = {{0, 1}, {-3, 1}, {3, 3}, {16, 16}, {40, 16}};
        for (int[] c : clamp) {
            // setNumberFormat stores the raw count and applyNumberFormat clamps it into 1..16: 0
            // and -3 become 1, 40 becomes 16. A stored 0 thus gives 1 digit, whereas 0 typed in
            // Settings gives 16.
            SaveInfo.setNumberFormat(settings, c[0]);
            assertEquals(format(c[1]), SaveInfo.applyNumberFormat(settings));
        }
    }

    /** "Delete everything" asks, then clears the preferences and restarts MainActivity in its first-start state. */
    @Test
    public void deleteEverythingResetsTheApp() {
        start();
        // 1, 2, +, 3, = gives 15, and button18 stores it in cell 0, so the reset has stored state
        // to clear.
        tap(R.id.btn29, R.id.btn30, R.id.btn32, R.id.btn31, R.id.btn37, R.id.button18);
        assertEquals("15", result());
        assertEquals("15", cellText(0));
        openSettings();
        ((TextView) view(R.id.textView11)).performClick();
        idle();
        // The click only opens a confirmation; the data are cleared by its positive button.
        AlertDialog confirm = (AlertDialog) dialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getAll().isEmpty());
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        controller.pause().stop().destroy();
        // After the reset, a new MainActivity shows the first-start variables, an empty expression
        // and an empty first cell, and a typed 5 is both shown and computed.
        start();
        assertEquals("result= M= y= z=", String.join(" ", activity.ids3));
        assertEquals("", text(R.id.mathView));
        assertEquals("", cellText(0));
        tap(R.id.btn25);
        assertEquals("5", text(R.id.mathView));
        assertEquals("5", result());
    }

    /** Shift+minus opens the store's web page when no store app is installed; the Settings line opens the store app. */
    @Test
    public void rateOpensTheStorePage() {
        start();
        // Shift plus minus; nothing here resolves a market URI, so the https store page opens as a
        // new task.
        shift(R.id.btn33);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://play.google.com/store/apps/" + STORE, web.getDataString());
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        openSettings();
        // Registering a resolver for the market intent makes a store app appear installed, so the
        // Settings line sends the market URI instead of the web address.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + STORE));
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, store);
        ((TextView) view(R.id.textView12)).performClick();
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("market://" + STORE, app.getDataString());
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Main2Activity shows the screen in dp, the density, res and device; tapping it starts MainActivity. */
    @Test
    public void displayInfo() {
        Main2Activity info = Robolectric.buildActivity(Main2Activity.class).setup().get();
        TextView text = info.findViewById(R.id.textView2);
        // The expected figures follow the test environment's emulated display; another screen size
        // or density changes this text.
        assertEquals("width: 360dp height: 640dp\nxdpi: 1.0 xdpi - 160.0dpi\nres: "
                + info.getString(R.string.res) + "\ndevice: " + info.getString(R.string.device), text.getText().toString());
        text.performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
