package com.fennolio.varcalculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit mode (shift+÷): numbering and selecting cells, the edit toolbar, editing an item's style
 * with the pencil, dragging items (through the grid's own ItemTouchHelper) and the free-cell rules.
 */
public class EditModeTest extends AppTest {

    private RecyclerView grid;
    private float x0, y0, cols, rows;
    private long time;

    /** Edit mode numbers the cells, check boxes select items, Add is the pencil for one; back leaves. */
    @Test
    public void editModeNumbersSelectsAndLeaves() {
        start();
        shift(R.id.btn28);
        assertEquals("Edit mode", text(R.id.counter_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionLayout2).getVisibility());
        assertEquals("4", cellText(3, R.id.textRoot));
        assertEquals("2:y=", cellText(1, R.id.textView));

        check(1);
        assertEquals("1 selected", text(R.id.textComment));
        tap(R.id.btnAdd);
        assertEquals(View.VISIBLE, field(R.id.add_layout3).getVisibility());
        assertEquals("y", this.<EditText>field(R.id.editID).getText().toString());
        dialog().cancel();
        idle();
        check(0);
        assertEquals("2 selected", text(R.id.textComment));
        tap(R.id.btnAdd);
        assertEquals(View.VISIBLE, field(R.id.add_layout1).getVisibility());
        dialog().cancel();
        idle();

        tap(R.id.btnBack);
        assertFalse(MainActivity.isInActionMode);
        assertEquals(View.GONE, activity.findViewById(R.id.actionLayout2).getVisibility());
        assertEquals("y=", cellText(1, R.id.textView));
        assertEquals(View.GONE, cell(1).findViewById(R.id.checkBox).getVisibility());
        shift(R.id.btn28);
        back();
        assertFalse(MainActivity.isInActionMode);
    }

    /** The pencil changes the selected item's name, text size and colour in place. */
    @Test
    public void pencilEditsSelectedItemInPlace() {
        start();
        shift(R.id.btn28);
        Data y = list().get(1);
        check(1);
        tap(R.id.btnAdd);
        this.<EditText>field(R.id.editID).setText("q");
        this.<EditText>field(R.id.editSize).setText("30");
        this.<Spinner>field(R.id.spinnerColor).setSelection(5);
        idle();
        this.<SeekBar>field(R.id.colorBar).setProgress(4);
        press(R.id.btnDone);

        assertFalse(dialog().isShowing());
        assertSame(y, list().get(1));
        assertEquals("q=", y.getId());
        assertEquals(30f, y.getTxSize(), 0);
        assertEquals(Color.parseColor("#42A5F5"), y.getTxColor());
        assertEquals(3, items());
        assertEquals("2:q=", cellText(1, R.id.textView));
        assertEquals(Color.parseColor("#42A5F5"), ((TextView) cell(1).findViewById(R.id.mTextData)).getCurrentTextColor());
    }

    /** Tapping an item's text starts a drag (paging stops); the drop moves it, or copies it when checked. */
    @Test
    public void dragMovesItemOrCopiesCheckedItem() {
        start();
        shift(R.id.btn28);
        grab(1);
        assertEquals("Drag", text(R.id.counter_text));
        assertFalse(pagerTakesSwipes());
        moveBy(0, 2);
        assertEquals("Move to P:1 Position:4", text(R.id.textComment));
        drop();
        assertEquals("y=", list().get(3).getId());
        assertTrue(list().get(1).isRoot());
        assertEquals("4:y=", cellText(3, R.id.textView));
        assertEquals("2", cellText(1, R.id.textRoot));
        assertEquals("Edit mode", text(R.id.counter_text));
        assertTrue(pagerTakesSwipes());

        check(3);
        grab(3);
        assertEquals("Drag | Copy", text(R.id.counter_text));
        moveBy(2, 0);
        drop();
        assertEquals("y=", list().get(3).getId());
        assertEquals("w=", list().get(11).getId());
        assertEquals("12:w=", cellText(11, R.id.textView));
        assertTrue(pagerTakesSwipes());
    }

    /** A drop past the last cell puts the item on a new next page, which is then shown. */
    @Test
    public void dragPastThePageDropsOnNextPage() {
        start();
        shift(R.id.btn28);
        grab(2);
        moveBy(3, 2);
        assertEquals("Move to P:2 Position:1", text(R.id.textComment));
        drop();
        assertEquals(2, PagerAdapter.getPages());
        assertTrue(list().get(2).isRoot());
        assertEquals("z=", list().get(16).getId());
        assertEquals("Page: 2", text(R.id.textComment));
        assertEquals("1:z=", cellText(0, R.id.textView));
        assertTrue(pagerTakesSwipes());
    }

    /** A frame that jumps to the same cell number on the next page checks that cell too. */
    @Test
    public void jumpToSameCellOnNextPageIsChecked() {
        start();
        shift(R.id.btn28);
        grab(1);
        moveBy(0, -1);
        assertEquals("Move to P:1 Position:1", text(R.id.textComment));
        moveBy(4, -1, 1);
        assertEquals("Move to P:2 Position:1", text(R.id.textComment));
        drop();
        assertEquals("y=", list().get(16).getId());
    }

    /** Grabbing the item just dropped and letting go in place changes nothing, also when checked. */
    @Test
    public void dropInPlaceAfterADragChangesNothing() {
        start();
        shift(R.id.btn28);
        grab(1);
        moveBy(0, 2);
        drop();
        check(3);
        grab(3);
        drop();
        assertEquals(3, items());
    }

    /** Rules: getAvailableSpace finds a free h x w block on the page, adding a page when none is left; -1 in test-only mode. */
    @Test
    public void freeCellSearch() {
        start();
        assertEquals(-1, activity.getAvailableSpace(1, 2, 0, true));
        assertEquals(3, activity.getAvailableSpace(1, 2, 3, true));
        assertEquals(-1, activity.getAvailableSpace(1, 2, 12, true));
        assertEquals(-1, activity.getAvailableSpace(2, 1, 3, true));
        assertEquals(8, activity.getAvailableSpace(2, 2, 8, true));
        assertEquals(-1, activity.getAvailableSpace(3, 1, 10, true));
        assertEquals(3, activity.getAvailableSpace(1, 1, 0, false));
        assertEquals(8, activity.getAvailableSpace(3, 2, 4, false));
        assertEquals(1, PagerAdapter.getPages());
        assertEquals(16, activity.getAvailableSpace(2, 4, 1, false));
        assertEquals(2, PagerAdapter.getPages());
    }

    /** Rules (dataCopy): a copied and a moved variable keep their expression when the variables are computed again. */
    @Test
    public void copiedAndMovedVariablesKeepTheirValue() {
        start();
        tapCell(1);
        tap(R.id.btn24);
        activity.onBackPressed();
        shift(R.id.btn28);
        check(1);
        tap(R.id.btnClone);
        press(R.id.btnLabel);
        grab(1);
        moveBy(2, 0);
        drop();
        tap(R.id.btnBack);
        tapCell(2);
        tap(R.id.btn25);
        assertEquals("w=", list().get(3).getId());
        assertEquals(4, list().get(3).getValue(), 0);
        assertEquals("y=", list().get(9).getId());
        assertEquals(4, list().get(9).getValue(), 0);
    }

    /** True when the pager takes a swipe (Paging is enabled). */
    private boolean pagerTakesSwipes() {
        Paging pager = activity.findViewById(R.id.container);
        boolean taken = pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        return taken;
    }

    /** Taps the text of the item at p (which starts its drag) and puts a finger on it. */
    private void grab(int p) {
        View item = cell(p);
        item.findViewById(R.id.mTextData).performClick();
        idle();
        grid = activity.fragment.recyclerView;
        x0 = item.getLeft() + 10;
        y0 = item.getTop() + 10;
        cols = rows = 0;
        time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_MOVE);
    }

    /** Slides the finger to this many cells from where it started, drawing a frame at each of 4 steps (onChildDraw). */
    private void moveBy(float toCols, float toRows) {
        moveBy(toCols, toRows, 4);
    }

    private void moveBy(float toCols, float toRows, int steps) {
        float fromCols = cols, fromRows = rows;
        for (int step = 1; step <= steps; step++) {
            cols = fromCols + (toCols - fromCols) * step / steps;
            rows = fromRows + (toRows - fromRows) * step / steps;
            touch(MotionEvent.ACTION_MOVE);
            grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Lifts the finger and lets ItemTouchHelper's recover animation end (SwipeHelper.clearView). */
    private void drop() {
        touch(MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(int action) {
        time += 10;
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                x0 + cols * DisplaySizes.getItemWidth(1), y0 + rows * DisplaySizes.getItemHeight(1), 0));
        idle();
    }
}
