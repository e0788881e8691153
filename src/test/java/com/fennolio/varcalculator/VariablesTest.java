package com.fennolio.varcalculator;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Variables, their rules (MainActivity.importDataMap, idGenerator, isValidId) and labels. */
public class VariablesTest extends AppTest {

    /** Chooses the variable at this index in the spinner and types it with btn36. */
    void typeVariable(int index) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(index);
        idle();
        tap(R.id.btn36);
    }

    /** Tapping M and y edits them with the keys (btn36 types the spinner's variable); f(x) uses their values. */
    @Test
    public void variablesAreEditedAndUsedInTheExpression() {
        start();
        tapCell(0);
        assertEquals("M=", text(R.id.main));
        tap(R.id.btn30, R.id.btn27, R.id.btn31);
        assertEquals("2×3", ((TextView) cell(0).findViewById(R.id.editText0)).getText().toString());
        assertEquals(6, BaseActivity.dataList.get(0).getValue(), 0);

        tapCell(1);
        assertEquals("y=", text(R.id.main));
        typeVariable(0);
        tap(R.id.btn32, R.id.btn29);
        assertEquals(7, BaseActivity.dataList.get(1).getValue(), 0);

        back();
        assertEquals("", text(R.id.main));
        assertEquals("2×3", cellText(0));
        assertEquals("M+1", cellText(1));
        typeVariable(1);
        tap(R.id.btn27, R.id.btn30);
        assertEquals("y×2", text(R.id.mathView));
        assertEquals("14", result());
    }

    /** y = −1÷0 keeps its sign: sgn(y) is −1, and y alone is too big to show. */
    @Test
    public void infiniteVariableKeepsItsSign() {
        start();
        tapCell(1);
        tap(R.id.btn33, R.id.btn29, R.id.btn28, R.id.btn34);
        back();
        tap(R.id.btn23);
        shift(R.id.btn29);
        typeVariable(1);
        tap(R.id.btn37);
        assertEquals("-1", result());
        tap(R.id.btn23);
        typeVariable(1);
        tap(R.id.btn37);
        assertEquals("Result is too big", result());
    }

    /** M = y with y unset is an error with a toast; once y is set, a further pass of importDataMap computes M. */
    @Test
    public void variableUsingALaterOrUnsetVariableGetsItsValueInAnotherPass() {
        start();
        tapCell(0);
        typeVariable(1);
        Data m = BaseActivity.dataList.get(0);
        assertTrue(m.isError());
        assertEquals("[y] is not defined yet", ShadowToast.getTextOfLatestToast());

        tapCell(1);
        tap(R.id.btn24);
        assertFalse(m.isError());
        assertEquals(4, m.getValue(), 0);
    }

    /** idGenerator gives the next free name of BaseActivity.alf; isValidId refuses used and function names. */
    @Test
    public void newNamesFollowTheAlphabetAndUsedOrFunctionNamesAreInvalid() {
        start();
        assertEquals("w=", activity.idGenerator());
        BaseActivity.dataList.get(3).setId("w=");
        assertEquals("v=", activity.idGenerator());
        assertEquals(-1, activity.isValidId("M=", true));
        assertEquals(-2, activity.isValidId("sin=", true));
        assertEquals(-2, activity.isValidId("e=", true));
        assertEquals(0, activity.isValidId("q=", true));
    }

    /** Tapping a label edits its text (typed or keyed) and the text is kept after back. */
    @Test
    public void labelTextIsEditedAndKept() {
        start();
        activity.createLabel("Hi", 0, 3);
        idle();
        assertEquals("Hi", cellText(3));
        tapCell(3);
        TextView edit = cell(3).findViewById(R.id.editText0);
        assertEquals("Hi", edit.getText().toString());
        assertEquals("Label: ", text(R.id.main));
        edit.setText("Hello");
        tap(R.id.btn29);
        assertEquals("Hello1", edit.getText().toString());
        back();
        assertEquals("Hello1", cellText(3));
        assertEquals("Hello1", BaseActivity.dataList.get(3).getField());
    }
}
