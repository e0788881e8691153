/*
 * Checks Calculator.calculate against known values and error messages, and checks FunctionsList's
 * table. IDS names M and y, but values holds only M until a test adds y, which gives an
 * undefined-variable case. calc and check fail on any error, while error expects 0 with
 * is_error_found set and returns the message.
 */
package com.fennolio.varcalculator;

import com.fennolio.varcalculator.CalcPackage.Calculator;
import com.fennolio.varcalculator.CalcPackage.FunctionsList;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The evaluator as MainActivity calls it: Calculator.calculate(expression, ids, values) on the
 * strings KeyLayoutClass.translate() makes, with FunctionsList's functions.
 */
public class CalculatorTest extends AppTest {

    private static final String[] IDS = {"M", "y"};
    /**
     * JUnit makes a new instance for each test, so values starts empty each time.
     */
    private final Map<String, Double> values = new HashMap<>();

    @Before
    public void radiansAndM() {
        // degrees is static and freshProcess leaves it as it is, so each test starts in radians.
        BaseActivity.degrees = false;
        values.put("M", 5.0);
    }

    private double calc(String expression) {
        // calculate never clears the flag, so an earlier failure would otherwise carry over.
        MainActivity.is_error_found = false;
        double v = Calculator.calculate(expression, IDS, values);
        assertFalse(expression + ": " + MainActivity.error, MainActivity.is_error_found);
        return v;
    }

    private void check(double expected, String expression) {
        // The tolerance is relative: for 512 it is 1e-9 × 512 = 5.12e-7, and it is never below
        // 1e-9.
        assertEquals(expression, expected, calc(expression), 1e-9 * Math.max(1, Math.abs(expected)));
    }

    private String error(String expression) {
        MainActivity.is_error_found = false;
        MainActivity.error = null;
        assertEquals(expression, 0, Calculator.calculate(expression, IDS, values), 0);
        assertTrue(expression, MainActivity.is_error_found);
        return MainActivity.error;
    }

    /** Precedence, associativity, unary minus, % as modulo, implicit multiplication and E exponents. */
    @Test
    public void precedenceAssociativityAndImplicitMultiplication() {
        check(14, "2+3*4");
        check(20, "(2+3)*4");
        check(3, "10-4-3");
        check(2, "12/3/2");
        // power parses its exponent with unary, which reaches power again: 2^(3^2) = 2^9.
        check(512, "2^3^2");
        check(-4, "-2^2");
        check(0.25, "2^-2");
        check(-1, "2*-3+5");
        check(1, "7%3");
        check(5, "2+7%4");
        check(2 * Math.PI, "2π");
        check(2 * Math.E, "2e");
        check(12, "3(4)");
        check(9, "(1+2)(3)");
        check(10, "2M");
        // Implicit multiplication calls power, so this is 2 × 5^2, not (2 × 5)^2.
        check(50, "2M^2");
        check(2 * Math.sin(1), "2sin(1)");
        values.put("y", 2.0);
        // "My" is not a known name, so addName splits it into M and y: 5 × 2.
        check(10, "My");
        check(1.2e-7, "1.2E-7");
        check(1001, "1E3+1");
    }

    /** Trigonometric functions read and return degrees while BaseActivity.degrees is set, radians otherwise. */
    @Test
    public void trigonometryInDegreesAndRadians() {
        BaseActivity.degrees = true;
        check(0.5, "sin(30)");
        check(0.5, "cos(60)");
        check(1, "tan(45)");
        check(2, "cosec(30)");
        check(2, "sec(60)");
        check(1, "cot(45)");
        check(30, "asin(0.5)");
        check(60, "acos(0.5)");
        check(45, "atan(1)");
        check(1, "2sin(30)");
        BaseActivity.degrees = false;
        check(0.5, "sin(π/6)");
        check(-1, "cos(π)");
        check(Math.sin(30), "sin(30)");
        check(Math.PI / 2, "asin(1)");
        check(Math.PI / 4, "atan(1)");
    }

    /** Each group of FunctionsList: hyperbolic, logarithms, roots, factorial, nPr/nCr, rounding, sign. */
    @Test
    public void functions() {
        check(Math.sinh(1), "sinh(1)");
        check(Math.cosh(1), "cosh(1)");
        check(Math.tanh(1), "tanh(1)");
        check(-0.881373587019543, "asinh(-1)");
        check(1.3169578969248166, "acosh(2)");
        check(0.5493061443340549, "atanh(0.5)");
        check(3, "log(1000)");
        check(1, "len(e)");
        check(3, "log_(2,8)");
        // An absolute bound of 1e-22 near 1e-10 needs the precision that expm1 and log1p keep for
        // small arguments.
        assertEquals(1.00000000005e-10, calc("expm1(1E-10)"), 1e-22);
        assertEquals(9.9999999995e-11, calc("log1p(1E-10)"), 1e-22);
        check(4, "√(16)");
        // Delta 0: root returns exactly 3 because rint(r) cubed equals 27.
        assertEquals(3, calc("√_(3,27)"), 0);
        check(-2, "√_(3,-8)");
        check(120, "fact(5)");
        check(1, "fact(0)");
        check(20, "nPr(5,2)");
        check(10, "nCr(5,2)");
        check(0, "nCr(5,7)");
        check(3, "round(2.5)");
        check(-3, "floor(-2.5)");
        check(-2, "ceil(-2.5)");
        check(-1, "sgn(-3)");
        check(3, "abs(-3)");
    }

    /** Errors: undefined names and syntax errors give 0, set is_error_found and say why in error. */
    @Test
    public void errorsAndFunctionNames() {
        assertEquals("[y] is not defined yet", error("y+1"));
        // q is unknown and can't be split, so it stays one name that has no value.
        assertEquals("[q] is not defined yet", error("2q"));
        // "3.." is one number token that parseDouble rejects, "2)" fails the end check, and
        // "sin(1,2)" and "log_(2)" pass the wrong number of arguments.
        for (String bad : new String[]{"2+", "(", "sin(", "(1+2", "2)", "sin(1,2)", "log_(2)", "3..", "*2"}) {
            assertTrue(bad, error(bad).contains("unexpected"));
        }
        for (String name : ("sin cos tan cosec sec cot asin acos atan sinh cosh tanh asinh acosh atanh"
                + " sgn abs len log log_ expm1 log1p fact √ √_ round floor ceil nPr nCr").split(" ")) {
            assertNotNull(name, FunctionsList.getBuiltinFunction(name));
        }
        // e and π are handled in primary, not in the table, and lookup needs the exact name.
        for (String name : new String[]{"M", "y", "e", "π", "sinx", ""}) {
            assertNull(name, FunctionsList.getBuiltinFunction(name));
        }
    }
}
