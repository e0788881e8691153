/*
 * Tests that MainActivity's pages, cells, expression and result survive a restart into a new
 * process unless saving is switched off in Settings. They also cover moving between pages by tab
 * and by swipe, the order in which back leaves each mode before closing, and the rating prompt on
 * exit. work() builds the state that restart() carries across. later() advances the main looper's
 * clock, so posted tasks such as page scrolls and the exit-warning window run or expire without
 * real waiting.
 */
package com.fennolio.varcalculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving, pages, and back and exit. */
public class LifecycleTest extends AppTest {

    /**
     * Each page has one tab, so this count is the number of pages.
     */
    private int tabs() {
        return ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount();
    }

    /** Types 12+3, sets y to 4 in its cell and adds a page. */
    private void work() {
        // These keys type 12+3, so the result 15 confirms the expression before it is saved.
        tap(R.id.btn29, R.id.btn30, R.id.btn32, R.id.btn31);
        assertEquals("15", result());
        // Tapping cell 1 starts editing y, btn24 types 4, and back ends the editing, so the cell
        // then shows 4.
        tapCell(1);
        tap(R.id.btn24);
        back();
        activity.addNewPage();
        idle();
        assertEquals("4", cellText(1));
        assertEquals(2, tabs());
    }

    /** Closes the app and starts it in a new process. */
    private void restart() {
        // The old activity goes through pause, stop and destroy before the new process starts, so
        // start() finds only what was kept on that way down.
        controller.pause().stop().destroy();
        freshProcess();
        start();
    }

    /**
     * Runs every main-looper task that falls due within the given seconds of simulated time.
     */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** With saving on, pages, items, the expression and the result come back in a new process. */
    @Test
    public void savedStateComesBack() {
        start();
        work();
        restart();
        assertEquals(2, tabs());
        assertEquals("4", cellText(1));
        assertEquals("12+3", text(R.id.mathView));
        assertEquals("15", result());
    }

    /** With switch5 checked in Settings, what is done afterwards is not kept. */
    @Test
    public void savingOffKeepsNothing() {
        start();
        tap(R.id.button2);
        Intent menu = shadowOf(activity).getNextStartedActivity();
        // The calculator is paused and stopped with its state saved while Settings is in front, as
        // when another activity covers it; restart().resume() below brings it back.
        controller.pause().saveInstanceState(new Bundle()).stop();
        Settings settings = Robolectric.buildActivity(Settings.class, menu).setup().get();
        ((Switch) settings.findViewById(R.id.switch5)).setChecked(true);
        settings.onBackPressed();
        assertFalse(BaseActivity.save);
        controller.restart().resume();
        idle();
        work();
        restart();
        // Nothing done after the switch is kept: one tab, an empty y cell and an empty expression.
        assertEquals(1, tabs());
        assertEquals("", cellText(1));
        assertEquals("", text(R.id.mathView));
        assertFalse(result().equals("15"));
    }

    /**
     * Drags across the middle of the view in ten moves, 10 ms apart, then lifts at t+110. For
     * example, w*0.2 to w*0.9 moves right and goes back a page; later(1) lets the page settle.
     */
    private void swipe(View pager, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        later(1);
    }

    /** A page added by AddNew is reached by its tab and by swipes; the comment shows it; no paging while dragging. */
    @Test
    public void pagesByTabAndSwipe() {
        start();
        shift(R.id.btn28);
        tap(R.id.btnAdd);
        // The pages button in the add dialog adds a second page before edit mode is left.
        dialog().findViewById(R.id.pages).performClick();
        tap(R.id.btnBack);
        assertEquals(2, tabs());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        later(1);
        assertEquals("Page: 2", text(R.id.textComment));

        ViewPager pager = activity.findViewById(R.id.container);
        float w = pager.getWidth();
        swipe(pager, w * 0.2f, w * 0.9f);
        assertEquals("Page: 1", text(R.id.textComment));
        // While a drag is reported, the pager refuses swipes, so the right-to-left swipe stays on
        // index 0; after onDrag(false) the same swipe reaches index 1.
        activity.onDrag(true);
        swipe(pager, w * 0.9f, w * 0.2f);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Page: 1", text(R.id.textComment));
        activity.onDrag(false);
        swipe(pager, w * 0.9f, w * 0.2f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Page: 2", text(R.id.textComment));
    }

    /** Back leaves edit mode, variable editing and memory mode; then it warns; a second back within 2 s closes. */
    @Test
    public void backLeavesModesThenExits() {
        start();
        shift(R.id.btn28);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionLayout2).getVisibility());
        back();
        assertEquals(View.GONE, activity.findViewById(R.id.actionLayout2).getVisibility());
        tapCell(1);
        assertEquals("y=", text(R.id.main));
        back();
        assertEquals("", text(R.id.main));
        tap(R.id.button15);
        assertEquals("RCL", text(R.id.rcl));
        back();
        assertEquals("", text(R.id.rcl));
        assertEquals(0, ShadowToast.shownToastCount());

        back();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds pass the two-second window, so the next back only warns again (two toasts)
        // instead of closing.
        later(3);
        back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
        // No rating prompt appears here, because the exit count is not at five.
        assertNull(dialog());
    }

    /** On the fifth exit the rating prompt asks: "Later" closes; "Rate now" opens the store and it never asks again. */
    @Test
    public void ratingPromptOnFifthExit() {
        // From a fresh state, the fifth and tenth calls return true.
        boolean[] asks = new boolean[10];
        for (int i = 0; i < 10; i++) asks[i] = PlayStore.showRating(RuntimeEnvironment.getApplication());
        assertEquals("[false, false, false, false, true, false, false, false, false, true]",
                java.util.Arrays.toString(asks));

        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            start();
            // A count of 4 makes this the fifth exit: the first back warns, and the second shows
            // the prompt instead of finishing.
            SaveInfo.setRateCount(activity, 4);
            back();
            back();
            AlertDialog prompt = (AlertDialog) dialog();
            assertTrue(prompt.isShowing());
            assertFalse(activity.isFinishing());
            prompt.getButton(button).performClick();
            idle();
            assertTrue(activity.isFinishing());
            later(3);
        }
        // The last pass pressed "Rate now", which started the store page with the app's id.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.fennolio.varcalculator", store.getDataString());
        for (int i = 0; i < 10; i++) assertFalse(PlayStore.showRating(activity));
    }
}
