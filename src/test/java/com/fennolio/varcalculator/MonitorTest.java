package com.fennolio.varcalculator;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Monitor cells, their dialog (VariablesMonitor) and how they run after a calculation. */
public class MonitorTest extends AppTest {

    private static final int[] DIGIT = {R.id.btn34, R.id.btn29, R.id.btn30, R.id.btn31, R.id.btn24,
            R.id.btn25, R.id.btn26, R.id.btn19, R.id.btn20, R.id.btn21};
    private Dialog dialog;

    /** AC, the digits of n, =. */
    private void calc(int n) {
        tap(R.id.btn23);
        for (char c : String.valueOf(n).toCharArray()) tap(DIGIT[c - '0']);
        tap(R.id.btn37);
    }

    /** Adds a monitor at position 4 with AddNew in add mode, leaves edit mode and taps the monitor. */
    private void openNewMonitor() {
        shift(R.id.btn28);
        tap(R.id.btnAdd);
        press(R.id.btnResult);
        type(R.id.editType, "1");
        type(R.id.editPosition, "4");
        press(R.id.btnDone);
        tap(R.id.btnBack);
        tapCell(3);
        dialog = dialog();
        assertTrue(dialog instanceof VariablesMonitor && dialog.isShowing());
    }

    private void select(int id, int position) {
        this.<Spinner>field(id).setSelection(position);
        idle();
    }

    private void on(int id) {
        this.<Switch>field(id).setChecked(true);
    }

    private void done() {
        press(R.id.btnDone2);
    }

    /** "If result > 5": writes the value into y and a text into the result; nothing when disabled. */
    @Test
    public void monitorWritesValueIntoVariableAndTextIntoResult() {
        start();
        openNewMonitor();
        select(R.id.s_chose, 5);
        type(R.id.e_var, "5");
        on(R.id.switch2);
        select(R.id.spinner6, 1);
        select(R.id.spinner1, 1);
        on(R.id.switch3);
        select(R.id.spinner7, 0);
        type(R.id.editText3, "big");
        done();
        assertFalse(dialog.isShowing());
        assertEquals("If result > 5", cellText(3));

        calc(7);
        assertEquals("big", result());
        assertEquals("7", cellText(1));
        calc(3);
        assertEquals("3", result());
        assertEquals("7", cellText(1));

        BaseActivity.disableMonitors = true;
        calc(8);
        assertEquals("8", result());
        assertEquals("7", cellText(1));
    }

    /** "If result >= 5 And result < M": the value goes into a new label at page 1 position 8, the text into a popup. */
    @Test
    public void secondConditionWithVariableWritesLabelAndPopup() {
        start();
        calc(9);
        tap(R.id.button18);
        assertEquals("9", cellText(0));
        openNewMonitor();
        select(R.id.s_chose, 3);
        type(R.id.e_var, "5");
        on(R.id.switch1);
        select(R.id.s_and, 0);
        select(R.id.s2_var, 0);
        select(R.id.s2_chose, 4);
        select(R.id.spinner9, 1);
        select(R.id.s2_var2, 1);
        on(R.id.switch2);
        select(R.id.spinner6, 2);
        type(R.id.editText11, "1");
        type(R.id.editText1, "8");
        on(R.id.switch3);
        select(R.id.spinner7, 2);
        type(R.id.editText3, "in range");
        done();
        assertEquals("If result >= 5 And result < M", cellText(3));

        calc(7);
        assertEquals("7", cellText(7));
        assertEquals("in range", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int toasts = ShadowToast.shownToastCount();
        calc(12);
        assertEquals("7", cellText(7));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** A label target needs an existing page and position holding a label or nothing. */
    @Test
    public void labelTargetIsCheckedBeforeSaving() {
        start();
        openNewMonitor();
        type(R.id.e_var, "5");
        on(R.id.switch2);
        select(R.id.spinner6, 2);
        String[][] refusals = {{"", "", "Add page number"}, {"2", "", "The page does not exist"},
                {"1", "", "Add position"}, {"1", "17", "The position does not exist"},
                {"1", "2", "The position must be a Label"}};
        for (String[] r : refusals) {
            type(R.id.editText11, r[0]);
            type(R.id.editText1, r[1]);
            done();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertEquals("", cellText(3));
        }
        type(R.id.editText1, "8");
        done();
        assertFalse(dialog.isShowing());
        assertEquals("If result = 5", cellText(3));
    }

    /** A number field with no digit ("-" or ".") is refused like an empty one, and the keys go on working. */
    @Test
    public void numberWithoutDigitIsRefused() {
        start();
        openNewMonitor();
        for (String typed : new String[]{"-", "."}) {
            type(R.id.e_var, typed);
            done();
            assertTrue(dialog.isShowing());
        }
        type(R.id.e_var, "5");
        on(R.id.switch1);
        type(R.id.e2_var, "-.");
        done();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        calc(7);
        assertEquals("7", result());
    }

    /** isTrue's six comparisons against 5, then And / Or of "result > 5" with "result = 7". */
    @Test
    public void comparisonsAndLogic() {
        start();
        Data monitor = monitor(3);
        monitor.setB3(true);
        monitor.setE5("hit");
        String[] hits = {"010", "101", "110", "011", "100", "001"};
        for (int c = 0; c < 6; c++) {
            monitor.setEquals(c);
            for (int i = 0; i < 3; i++) {
                calc(4 + i);
                assertEquals("comparison " + c + " with " + (4 + i),
                        hits[c].charAt(i) == '1' ? "hit" : String.valueOf(4 + i), result());
            }
        }
        monitor.setEquals(5);
        monitor.setB1(true);
        monitor.setEquals2(0);
        monitor.setE2("7");
        int[][] cases = {{0, 7, 1}, {0, 8, 0}, {0, 3, 0}, {1, 8, 1}, {1, 7, 1}, {1, 3, 0}};
        for (int[] c : cases) {
            monitor.setAnd(c[0]);
            calc(c[1]);
            assertEquals(c[2] == 1 ? "hit" : String.valueOf(c[1]), result());
        }
    }

    /** A result label that is now a variable's cell (z) stops the monitor, also when it writes a variable too. */
    @Test
    public void resultTargetThatIsNoLabelStopsTheMonitor() {
        start();
        Data monitor = monitor(3);
        monitor.setEquals(5);
        monitor.setB2(true);
        monitor.setInVariable(1);
        monitor.setId5("y=");
        monitor.setB3(true);
        monitor.setInResult(1);
        monitor.setE44(0);
        monitor.setE4(2);
        monitor.setE5("big");
        shift(R.id.btn28);
        tap(R.id.btnBack);
        calc(7);
        assertEquals("", cellText(2));
        assertEquals("", cellText(1));
    }

    /** A monitor whose label page is gone stops, and the monitor after it still writes into its variable y. */
    @Test
    public void monitorAfterOneWithMissingPageFindsItsVariable() {
        start();
        Data gone = monitor(3);
        gone.setB3(true);
        gone.setInResult(1);
        gone.setE44(1);
        Data next = monitor(7);
        next.setEquals(5);
        next.setB2(true);
        next.setInVariable(1);
        next.setId5("y=");
        shift(R.id.btn28);
        tap(R.id.btnBack);
        calc(7);
        assertEquals("7", cellText(1));
        assertEquals("", cellText(0));
    }

    /** A started monitor cell "If result = 5" at this list index, with no output yet. */
    private static Data monitor(int index) {
        Data monitor = new Data();
        monitor.setData(true);
        monitor.setChoice(3);
        monitor.setWidth(1);
        monitor.setHeight(1);
        monitor.setE1("5");
        monitor.setStartRun(true);
        list().set(index, monitor);
        return monitor;
    }
}
