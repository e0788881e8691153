package com.fennolio.varcalculator;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. Robolectric keeps one class loader for all tests, so the app's static
 * state (kept for the whole process on a phone) is put back to a fresh process's before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void freshProcess() {
        BaseActivity.dataList = new ArrayList<>();
        BaseActivity.dataListPosition = 0;
        BaseActivity.INDEX = 0;
        BaseActivity.pages = 0;
        BaseActivity.fx = 0;
        BaseActivity.Exp = "0 ";
        BaseActivity.mainExp = " \u21bc";
        BaseActivity.mainMathDisplay = "\u21bc";
        BaseActivity.deleteAll = false;
        BaseActivity.addPageInStart = false;
        MainActivity.isExpanded = true;
        MainActivity.isVar = MainActivity.exit = MainActivity.onDrag = MainActivity.isCopy = false;
        MainActivity.isInActionMode = MainActivity.isInEditTextMode = MainActivity.toMemory = false;
        MainActivity.isFraction = MainActivity.setText = MainActivity.isEmpty = false;
        MainActivity.is_error_found = MainActivity.errorLoop = false;
        MainActivity.isFx = MainActivity.appBarDrag = true;
        RecyclerViewAdapter.isLabel = false;
        RecyclerViewAdapter.lastPosition = 0;
        KeyLayoutClass.restoreExp("\u2299");
        Paging.setPagingEnabled(true);
        PagerAdapter.clear();
    }

    /** Starts MainActivity as the launcher does and lets its page grid lay out. */
    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the views with these ids, in order. */
    void tap(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    /** Presses a key after SHIFT, by a long press as KeyLayoutClass.onLongClick does. */
    void shift(int id) {
        activity.findViewById(id).performLongClick();
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String result() {
        return text(R.id.textResult);
    }

    /** The grid cell view at this adapter position of the current page. */
    View cell(int position) {
        return activity.fragment.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** The text of a view in the cell at this position: its field (mTextData) by default. */
    String cellText(int position, int id) {
        return ((TextView) cell(position).findViewById(id)).getText().toString();
    }

    String cellText(int position) {
        return cellText(position, R.id.mTextData);
    }

    /** Taps the grid cell at this position, as a user taps its text. */
    void tapCell(int position) {
        cell(position).findViewById(R.id.mTextData).performClick();
        idle();
    }

    /** Ticks or clears the check box of the cell at this position (edit mode). */
    void check(int position) {
        cell(position).findViewById(R.id.checkBox).performClick();
        idle();
    }

    void back() {
        activity.onBackPressed();
        idle();
    }

    static List<Data> list() {
        return BaseActivity.dataList;
    }

    /** How many cells hold an item. */
    static long items() {
        return list().stream().filter(Data::isData).count();
    }

    /** The dialog shown last (AddNew, VariablesMonitor, CopyAndPaste, an AlertDialog). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    <T extends View> T field(int id) {
        return dialog().findViewById(id);
    }

    /** Presses a button of the dialog shown last. */
    void press(int id) {
        field(id).performClick();
        idle();
    }

    /** Types text into a field of the dialog shown last. */
    void type(int id, String text) {
        this.<EditText>field(id).setText(text);
    }
}
