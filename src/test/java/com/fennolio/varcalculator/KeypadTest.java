package com.fennolio.varcalculator;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Calculating and fractions: MainActivity's keys, its expression and its result. */
public class KeypadTest extends AppTest {

    /** AC, then the keys in order (a negative id is a long press, the key's SHIFT form); the expression shown. */
    private String type(int... ids) {
        tap(R.id.btn23);
        for (int id : ids) {
            if (id < 0) shift(-id);
            else tap(id);
        }
        return text(R.id.mathView);
    }

    /** Holds a cursor key until the cursor has moved, then lets it go. */
    private void hold(int id) throws InterruptedException {
        EditText math = activity.findViewById(R.id.mathView);
        View key = activity.findViewById(id);
        int cursor = math.getSelectionStart();
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < 400 && math.getSelectionStart() == cursor; i++) {
            Thread.sleep(5);
            idle();
        }
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(300);  // the key's timer runs once more and stops
        idle();
    }

    /** An expression typed with the keys; = shows its value. */
    @Test
    public void calculate() {
        start();
        tap(R.id.btn29, R.id.btn30, R.id.btn32, R.id.btn31, R.id.btn27, R.id.btn24, R.id.btn37);
        assertEquals("12+3×4", text(R.id.mathView));
        assertEquals("24", result());
    }

    /** Long presses on SHIFT (RAD) and the menu key (DEG) set the label and how trig keys read angles. */
    @Test
    public void radAndDegChangeTrigResults() {
        start();
        shift(R.id.button2);
        assertEquals("DEG", text(R.id.rad));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("sin(30)", type(R.id.button10, R.id.btn31, R.id.btn34));
        assertEquals("0.5", result());
        assertEquals("asin(1)", type(-R.id.button10, R.id.btn29));
        assertEquals("90", result());
        shift(R.id.button);
        assertEquals("RAD", text(R.id.rad));
        assertEquals("", text(R.id.shift));
        tap(R.id.btn37);
        assertEquals(Math.PI / 2, Double.parseDouble(result()), 1e-9);
    }

    /** SHIFT (latched or by a long press), HYP and SCC choose what a key types; one key uses them up. */
    @Test
    public void shiftHypAndSccFormsTypeTheirFunctions() {
        start();
        tap(R.id.btn23, R.id.button);
        assertEquals("SHIFT", text(R.id.shift));
        tap(R.id.btn35);
        assertEquals("π", text(R.id.mathView));
        assertEquals("", text(R.id.shift));
        assertEquals("3.1415926536", result());
        tap(R.id.btn23, R.id.button9);
        assertEquals("hyp", text(R.id.hyp));
        tap(R.id.button10);
        assertEquals("sinh()", text(R.id.mathView));
        assertEquals("", text(R.id.hyp));
        assertEquals("atanh()", type(R.id.button9, R.id.button, R.id.button12));
        tap(R.id.btn23);
        shift(R.id.button9);
        assertEquals("SCC", text(R.id.hyp));
        tap(R.id.button10);
        assertEquals("cosec()", text(R.id.mathView));
        assertEquals("", text(R.id.hyp));
        assertEquals("sec()", type(-R.id.button9, R.id.button11));
        assertEquals("cot()", type(-R.id.button9, R.id.button12));
        assertEquals("log1p()", type(-R.id.button9, -R.id.button10));
        assertEquals("expm1()", type(-R.id.button9, -R.id.button11));
        assertEquals("acos(1)", type(-R.id.button11, R.id.btn29));
        assertEquals("0", result());
        assertEquals("e^(1)", type(-R.id.button6, R.id.btn29));
        assertEquals("2.7182818285", result());
        assertEquals("7mod3", type(R.id.btn19, -R.id.btn31, R.id.btn31));
        assertEquals("1", result());
        assertEquals("50%", type(R.id.btn25, R.id.btn34, -R.id.btn30));
        assertEquals("0.5", result());
        assertEquals("|-3|", type(-R.id.button13, R.id.btn33, R.id.btn31));
        assertEquals("3", result());
        assertEquals("ln(e)", type(R.id.button6, -R.id.btn34));
        assertEquals("1", result());
        assertEquals("3^2", type(R.id.btn31, -R.id.button8));
        assertEquals("9", result());
        assertEquals("2×10^(3)", type(R.id.btn30, -R.id.btn36, R.id.btn31));
        assertEquals("2 000", result());
        assertEquals("fact(4)", type(-R.id.btn24, R.id.btn24));
        assertEquals("24", result());
        assertEquals("round(2.5)", type(-R.id.btn19, R.id.btn30, R.id.btn35, R.id.btn25));
        assertEquals("3", result());
        assertEquals("sgn(-2)", type(-R.id.btn29, R.id.btn33, R.id.btn30));
        assertEquals("-1", result());
    }

    /** Holding the cursor keys moves the cursor one token, so the next key lands there. */
    @Test
    public void cursorKeysMoveWhereKeysType() throws InterruptedException {
        start();
        type(R.id.btn29, R.id.btn30);
        hold(R.id.button3);
        tap(R.id.btn25);
        assertEquals("152", text(R.id.mathView));
        hold(R.id.button4);
        tap(R.id.btn34);
        assertEquals("1520", text(R.id.mathView));
        assertEquals("1 520", result());
        assertEquals("log_(2,)", type(-R.id.button5, R.id.btn30));
        hold(R.id.button4);
        tap(R.id.btn20);
        assertEquals("log_(2,8)", text(R.id.mathView));
        assertEquals("3", result());
        assertEquals("√_(3,)", type(-R.id.button14));
        hold(R.id.button4);
        tap(R.id.btn33, R.id.btn20);
        assertEquals("√_(3,-8)", text(R.id.mathView));
        assertEquals("-2", result());
    }

    /** Delete removes the token before the cursor and an empty function call whole; AC clears. */
    @Test
    public void deleteAndAc() {
        start();
        assertEquals("2sin(35)", type(R.id.btn30, R.id.button10, R.id.btn31, R.id.btn25));
        tap(R.id.btn22);
        assertEquals("2sin(3)", text(R.id.mathView));
        assertEquals(2 * Math.sin(3), Double.parseDouble(result()), 1e-9);
        tap(R.id.btn22, R.id.btn22);
        assertEquals("2", text(R.id.mathView));
        assertEquals("2", result());
        for (int key : new int[]{R.id.btn25, R.id.button13, R.id.button5, R.id.button7, R.id.button13}) {
            shift(key);
            tap(R.id.btn22);
            assertEquals("2", text(R.id.mathView));
        }
        tap(R.id.button13, R.id.btn22);
        assertEquals("2", text(R.id.mathView));
        tap(R.id.btn22);
        assertEquals("", text(R.id.mathView));
        assertEquals("Empty", result());
        assertEquals("1+2", type(R.id.btn29, R.id.btn32, R.id.btn30));
        assertEquals("", type());
        assertEquals("Empty", result());
    }

    /** Ans (shift+=) puts the last result back as the expression, ready to go on with. */
    @Test
    public void ansBringsBackTheLastResult() {
        start();
        type(R.id.btn26, R.id.btn27, R.id.btn19);
        assertEquals("42", result());
        shift(R.id.btn37);
        assertEquals("42", text(R.id.mathView));
        tap(R.id.btn32, R.id.btn29);
        assertEquals("42+1", text(R.id.mathView));
        assertEquals("43", result());
        type(R.id.btn29, R.id.btn28, R.id.btn24);
        shift(R.id.btn37);
        assertEquals("0.25", text(R.id.mathView));
        tap(R.id.btn33, R.id.btn29);
        assertEquals("-0.75", result());
    }

    /** Without instant results only = evaluates; a syntax error clears the result. */
    @Test
    public void instantResultsOffAndSyntaxError() {
        start();
        BaseActivity.instantResult = false;
        assertEquals("2+3", type(R.id.btn30, R.id.btn32, R.id.btn31));
        assertEquals("Empty", result());
        tap(R.id.btn37);
        assertEquals("5", result());
        tap(R.id.btn22);
        assertEquals("2+", text(R.id.mathView));
        assertEquals("5", result());
        tap(R.id.btn37);
        assertEquals("", result());
    }

    /** A variable's expression that uses a variable without a value says so in a toast. */
    @Test
    public void variableWithoutValueShowsItsMessage() {
        start();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        tapCell(0);
        assertEquals("M=", text(R.id.main));
        tap(R.id.btn36);
        assertEquals("y", text(R.id.mathView));
        assertEquals("[y] is not defined yet", ShadowToast.getTextOfLatestToast());
    }

    /** Tapping the result toggles decimal and fraction; thousands are separated by spaces. */
    @Test
    public void resultTogglesFractionAndSeparatesThousands() {
        start();
        type(R.id.btn31, R.id.btn28, R.id.btn24);
        assertEquals("0.75", result());
        tap(R.id.textResult);
        assertEquals("3/4", result());
        tap(R.id.textResult);
        assertEquals("0.75", result());
        tap(R.id.textResult, R.id.btn27, R.id.btn30);
        assertEquals("1.5", result());
        tap(R.id.textResult);
        assertEquals("3/2", result());
        type(R.id.btn33, R.id.btn31, R.id.btn28, R.id.btn24, R.id.textResult);
        assertEquals("-3/4", result());
        type(-R.id.btn35, R.id.textResult);
        assertEquals("355/113", result());
        type(R.id.btn29, R.id.btn30, R.id.btn31, R.id.btn24, R.id.btn25, R.id.btn26, R.id.btn19);
        assertEquals("1 234 567", result());
        type(R.id.btn29, R.id.btn30, R.id.btn31, R.id.btn24, R.id.btn35, R.id.btn25);
        assertEquals("1 234.5", result());
        tap(R.id.textResult);
        assertEquals("2469/2", result());
        type(R.id.btn21, R.id.btn21, R.id.btn21);
        assertEquals("999", result());
        tap(R.id.btn32, R.id.btn29);
        assertEquals("1 000", result());
    }
}
