/*
 * Drives the edit toolbar's AddNew dialog through Robolectric, using AppTest's helpers to tap
 * buttons, fill dialog fields and then read BaseActivity.dataList and the grid cells. Tests
 * long-press btn28 and open the dialog with btnAdd, btnClone or btnDelete, whose counter_text
 * reads Add, Copy or Remove. Inside the dialog, btnLabel, btnExpression, btnResult and pages
 * choose what is acted on. The start holds three items on one page of 16 cells, so items() counts
 * up from 3 and list().size() grows by 16 for each page.
 */
package com.fennolio.varcalculator;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The edit toolbar's AddNew dialog: adding (label, variable, monitor, page), copying and removing
 * items and pages.
 */
public class AddNewTest extends AppTest {

    /** Adds a variable (name, width, position, font, size, colour), two labels, a monitor and a page. */
    @Test
    public void addsVariableLabelsMonitorAndPage() {
        start();
        shift(R.id.btn28);
        tap(R.id.btnAdd);
        assertEquals("Add", text(R.id.counter_text));
        // Positions typed in editPosition count from 1, so position 4 puts the variable at list
        // index 3, and its cell reads "4:x=".
        press(R.id.btnExpression);
        type(R.id.editPosition, "4");
        type(R.id.editID, "x");
        // Per the asserts below, width bar progress 1 gives a width of 2.
        this.<SeekBar>field(R.id.widthBar).setProgress(1);
        press(R.id.btnDown);
        this.<Spinner>field(R.id.spinnerFont).setSelection(2);
        this.<Spinner>field(R.id.spinnerColor).setSelection(5);
        // Runs the main looper so the spinner selections are handled before the colour bar moves.
        idle();
        this.<SeekBar>field(R.id.colorBar).setProgress(4);
        type(R.id.editSize, "25");
        press(R.id.btnDone);
        assertFalse(dialog().isShowing());
        Data x = list().get(3);
        assertEquals("x=", x.getId());
        // Choice 2 marks an expression; the labels below have 1 and the monitor has 3.
        assertEquals(2, x.getChoice());
        assertEquals(2, x.getWidth());
        assertFalse(list().get(7).isRoot());
        assertEquals("fonts/aller_bd.ttf", x.getTxFont());
        assertEquals(25f, x.getTxSize(), 0);
        assertEquals(Color.parseColor("#42A5F5"), x.getTxColor());
        assertEquals("4:x=", cellText(3, R.id.textView));

        // Two labels with an empty position take indices 8 and 9.
        add(R.id.btnLabel, "2", "", "");
        assertEquals(1, list().get(8).getChoice());
        assertEquals(1, list().get(9).getChoice());
        add(R.id.btnResult, "1", "11", "Mon");
        assertEquals(3, list().get(10).getChoice());
        // The monitor sits at position 11, list index 10; its cell shows the position, the name
        // and a colon.
        assertEquals("11:Mon :", cellText(10, R.id.textView));
        // The 3 starting items plus x, two labels and the monitor: 3 + 1 + 2 + 1 = 7.
        assertEquals(7, items());

        tap(R.id.btnAdd);
        press(R.id.pages);
        assertEquals(2, PagerAdapter.getPages());
        // Two pages of 16 cells each.
        assertEquals(32, list().size());
    }

    /** Refuses a used name, a function's name or e, an empty count and a position past the page. */
    @Test
    public void refusesUsedNamesEmptyCountAndPositionPastPage() {
        start();
        shift(R.id.btn28);
        tap(R.id.btnAdd);
        press(R.id.btnExpression);
        type(R.id.editID, "y");
        press(R.id.btnDone);
        assertEquals("The variable [y] is already present", ShadowToast.getTextOfLatestToast());
        type(R.id.editID, "sin");
        press(R.id.btnDone);
        assertEquals(" A variable can not have the same name as a function [sin]", ShadowToast.getTextOfLatestToast());
        type(R.id.editID, "e");
        press(R.id.btnDone);
        // e is refused with the function message, although it is a constant.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("function [e]"));
        type(R.id.editID, "q");
        type(R.id.editType, "");
        press(R.id.btnDone);
        type(R.id.editType, "1");
        type(R.id.editPosition, "17");
        press(R.id.btnDone);
        // Position 17 is past the single page's 16 cells.
        assertEquals("No page for this position", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        // Every attempt was refused, so the dialog stays open and only the three starting items
        // remain.
        assertEquals(3, items());
    }

    /** An item as tall as the height bar allows never covers another item. */
    @Test
    public void tallestItemLeavesOthersInPlace() {
        start();
        shift(R.id.btn28);
        tap(R.id.btnAdd);
        press(R.id.btnLabel);
        SeekBar height = field(R.id.heightBar);
        height.setProgress(height.getMax());
        press(R.id.btnDone);
        assertEquals("M=", list().get(0).getId());
        // M stays at index 0 after the tallest label is added, so no item was moved.
        assertEquals(4, items());
    }

    /** Copies the selected, the unselected and all items, and the page; copies get new names. */
    @Test
    public void copiesSelectedUnselectedAllAndPage() {
        start();
        shift(R.id.btn28);
        // Ticks index 1 so that the Copy dialog's btnLabel has one selected item to copy.
        check(1);
        tap(R.id.btnClone);
        assertEquals("Copy", text(R.id.counter_text));
        press(R.id.btnLabel);
        // The copy takes a fresh name, w, and the first free cell, position 4.
        assertEquals("w=", list().get(3).getId());
        assertEquals("4:w=", cellText(3, R.id.textView));
        assertFalse(list().get(1).isCheckBox());
        assertEquals("0 selected", text(R.id.textComment));
        assertEquals(4, items());

        check(1);
        tap(R.id.btnClone);
        press(R.id.btnExpression);
        // btnExpression copies the three unselected items: 4 + 3 = 7.
        assertEquals(7, items());
        tap(R.id.btnClone);
        press(R.id.btnResult);
        // btnResult copies all seven items, making 14, and a second page appears.
        assertEquals(14, items());
        assertEquals(2, PagerAdapter.getPages());
        tap(R.id.btnClone);
        press(R.id.pages);
        assertEquals(3, PagerAdapter.getPages());
        assertEquals(22, items());
        // Index 32 is the first cell of the third page, 2 × 16.
        assertEquals(2, list().get(32).getChoice());
        long names = list().stream().map(Data::getId).filter(Objects::nonNull).count();
        // Names are never reused: counting the ids with and without duplicates gives the same
        // number.
        assertEquals(names, list().stream().map(Data::getId).filter(Objects::nonNull).distinct().count());
    }

    /** Removes the page, the selected, the unselected and all items. */
    @Test
    public void removesPageSelectedUnselectedAndAll() {
        start();
        shift(R.id.btn28);
        tap(R.id.btnAdd);
        press(R.id.pages);
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        // The pager now shows the second page, so Remove's pages acts on that one.
        idle();
        tap(R.id.btnDelete);
        assertEquals("Remove", text(R.id.counter_text));
        press(R.id.pages);
        assertEquals(1, PagerAdapter.getPages());
        assertEquals(16, list().size());
        assertEquals("Page: 1", text(R.id.textComment));
        assertEquals(3, items());

        check(1);
        tap(R.id.btnDelete);
        press(R.id.btnLabel);
        assertNull(list().get(1).getId());
        // Cell 1 is empty now and shows only its position, 2.
        assertEquals("2", cellText(1, R.id.textRoot));
        assertEquals(2, items());
        check(0);
        tap(R.id.btnDelete);
        // btnExpression removes the unselected items and keeps the ticked M.
        press(R.id.btnExpression);
        assertEquals("M=", list().get(0).getId());
        assertEquals(1, items());
        tap(R.id.btnDelete);
        press(R.id.btnResult);
        assertEquals(0, items());
        assertEquals("1", cellText(0, R.id.textRoot));
    }

    /** Adds items of one kind (btnLabel, btnExpression or btnResult) through the toolbar's Add. */
    private void add(int kind, String count, String position, String name) {
        tap(R.id.btnAdd);
        press(kind);
        // Empty strings are typed as they are and leave the field empty.
        type(R.id.editType, count);
        type(R.id.editPosition, position);
        type(R.id.editID, name);
        press(R.id.btnDone);
    }
}
