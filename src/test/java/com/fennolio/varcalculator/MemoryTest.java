package com.fennolio.varcalculator;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Memory keys, and copy and paste. */
public class MemoryTest extends AppTest {

    /** RCL, RCL-E, STO and STO-E, each followed by a tap on a variable cell, in f(x). */
    @Test
    public void rclRcleStoStoeThenAVariableCell() {
        start();
        tapCell(1);
        tap(R.id.btn30, R.id.btn32, R.id.btn31);
        back();
        tap(R.id.btn24, R.id.btn27, R.id.button15);
        assertEquals("RCL", text(R.id.rcl));
        assertTrue(MainActivity.toMemory);
        tapCell(1);
        assertEquals("4×5", text(R.id.mathView));
        assertEquals("20", result());
        assertEquals("", text(R.id.rcl));
        assertFalse(MainActivity.toMemory);

        tap(R.id.btn32);
        shift(R.id.button15);
        tapCell(1);
        assertEquals("4×5+2+3", text(R.id.mathView));
        assertEquals("25", result());

        tap(R.id.button16);
        tapCell(2);
        Data z = BaseActivity.dataList.get(2);
        assertEquals("25", cellText(2));
        assertEquals(25, z.getValue(), 0);

        shift(R.id.button16);
        tapCell(0);
        assertEquals("4×5+2+3", cellText(0));
        assertEquals(25, BaseActivity.dataList.get(0).getValue(), 0);
        assertEquals("4×5+2+3", text(R.id.mathView));
    }

    /** MR, M−, M (store) and M+ act on the variable M at once. */
    @Test
    public void mrMinusStorePlusActOnM() {
        start();
        tap(R.id.btn25, R.id.button18);
        Data m = BaseActivity.dataList.get(0);
        assertEquals(5, m.getValue(), 0);
        assertEquals("5", cellText(0));
        shift(R.id.button18);
        assertEquals(10, m.getValue(), 0);
        tap(R.id.btn32, R.id.btn29);
        shift(R.id.button17);
        assertEquals(4, m.getValue(), 0);
        assertEquals("4", cellText(0));
        tap(R.id.btn27, R.id.button17);
        assertEquals("5+1×4", text(R.id.mathView));
        assertEquals("9", result());
    }

    /** RCL and STO while a variable is edited act on the edited variable and leave the tapped one its own. */
    @Test
    public void rclAndStoWhileEditingAVariable() {
        start();
        tapCell(0);
        tap(R.id.btn19);
        tapCell(1);
        tap(R.id.btn30, R.id.btn27, R.id.button15);
        tapCell(0);
        Data m = BaseActivity.dataList.get(0), y = BaseActivity.dataList.get(1), z = BaseActivity.dataList.get(2);
        assertEquals("7", m.getField());
        assertEquals("2×7", y.getField());
        assertEquals(14, y.getValue(), 0);

        tapCell(1);
        tap(R.id.button16);
        tapCell(2);
        assertEquals("14", z.getField());
        assertEquals(14, z.getValue(), 0);
        assertEquals("2×7", y.getField());
    }

    /** A label cell chosen for STO is refused with a toast and STO waits for a variable. */
    @Test
    public void stoRefusesALabelCell() {
        start();
        activity.createLabel("L", 0, 3);
        idle();
        tap(R.id.btn29, R.id.button16);
        tapCell(3);
        assertEquals("Choose a variable for STO", ShadowToast.getTextOfLatestToast());
        assertEquals("L", BaseActivity.dataList.get(3).getField());
        assertEquals("STO", text(R.id.rcl));
        tapCell(2);
        assertEquals("1", cellText(2));
    }

    ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    String clip() {
        return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Touches the expression as a finger lifts, which opens CopyAndPaste. */
    Dialog touchExpression() {
        long t = SystemClock.uptimeMillis();
        activity.findViewById(R.id.mathView).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        return dialog();
    }

    /** Touching the expression: COPY EXPRESSION, COPY VALUE, PASTE VALUE of a number; a non-number is red and refused. */
    @Test
    public void copyAndPasteANumber() {
        start();
        tap(R.id.btn29, R.id.btn30, R.id.btn32, R.id.btn31);
        Dialog dialog = touchExpression();
        assertTrue(dialog instanceof CopyAndPaste);
        assertEquals("COPY EXPRESSION", ((Button) dialog.findViewById(R.id.btn_copy_e)).getText().toString());
        press(R.id.btn_copy_e);
        assertEquals("12+3", clip());
        assertFalse(dialog.isShowing());
        touchExpression();
        press(R.id.btn_copy);
        assertEquals("15", clip());

        clipboard().setPrimaryClip(ClipData.newPlainText("", "2.5"));
        dialog = touchExpression();
        press(R.id.btn_paste);
        assertEquals("2.5", text(R.id.mathView));
        assertEquals("2.5", result());

        clipboard().setPrimaryClip(ClipData.newPlainText("", "abc"));
        dialog = touchExpression();
        EditText paste = dialog.findViewById(R.id.edit_paste);
        assertEquals(Color.parseColor("#ff0000"), paste.getCurrentTextColor());
        press(R.id.btn_paste);
        assertTrue(dialog.isShowing());
        assertEquals("2.5", text(R.id.mathView));
    }

    /** While a label is edited, PASTE puts any clipboard text into the label. */
    @Test
    public void anyTextIsPastedIntoALabel() {
        start();
        activity.createLabel("L", 0, 3);
        idle();
        tapCell(3);
        clipboard().setPrimaryClip(ClipData.newPlainText("", "Sum: a+b"));
        Dialog dialog = touchExpression();
        assertEquals("PASTE", ((Button) dialog.findViewById(R.id.btn_paste)).getText().toString());
        press(R.id.btn_paste);
        back();
        assertEquals("Sum: a+b", cellText(3));
    }
}
