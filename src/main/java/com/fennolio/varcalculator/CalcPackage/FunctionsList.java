package com.fennolio.varcalculator.CalcPackage;

import com.fennolio.varcalculator.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in functions, by name. Names match the strings KeyLayoutClass.translate() produces:
 * ln arrives as "len", "log_" is log(base, x), "√" is the square root and "√_" the n-th root.
 * sin cos tan cosec sec cot take degrees and asin acos atan return degrees while
 * BaseActivity.degrees is set.
 */
public final class FunctionsList {
    private static final Map<String, Function> FUNCTIONS = new HashMap<>();

    static {
        add("sin", 1, a -> Math.sin(toRad(a[0])));
        add("cos", 1, a -> Math.cos(toRad(a[0])));
        add("tan", 1, a -> Math.tan(toRad(a[0])));
        add("cosec", 1, a -> 1 / Math.sin(toRad(a[0])));
        add("sec", 1, a -> 1 / Math.cos(toRad(a[0])));
        add("cot", 1, a -> 1 / Math.tan(toRad(a[0])));
        add("asin", 1, a -> fromRad(Math.asin(a[0])));
        add("acos", 1, a -> fromRad(Math.acos(a[0])));
        add("atan", 1, a -> fromRad(Math.atan(a[0])));
        add("sinh", 1, a -> Math.sinh(a[0]));
        add("cosh", 1, a -> Math.cosh(a[0]));
        add("tanh", 1, a -> Math.tanh(a[0]));
        add("asinh", 1, a -> Math.signum(a[0]) * Math.log(Math.abs(a[0]) + Math.sqrt(a[0] * a[0] + 1)));
        add("acosh", 1, a -> Math.log(a[0] + Math.sqrt(a[0] * a[0] - 1)));
        add("atanh", 1, a -> 0.5 * Math.log((1 + a[0]) / (1 - a[0])));
        add("sgn", 1, a -> Math.signum(a[0]));
        add("abs", 1, a -> Math.abs(a[0]));
        add("len", 1, a -> Math.log(a[0]));
        add("log", 1, a -> Math.log10(a[0]));
        add("log_", 2, a -> Math.log(a[1]) / Math.log(a[0]));
        add("expm1", 1, a -> Math.expm1(a[0]));
        add("log1p", 1, a -> Math.log1p(a[0]));
        add("fact", 1, a -> factorial(a[0]));
        add("\u221a", 1, a -> Math.sqrt(a[0]));  // √
        add("\u221a_", 2, a -> root(a[0], a[1]));  // √_
        add("round", 1, a -> Math.floor(a[0] + 0.5));
        add("floor", 1, a -> Math.floor(a[0]));
        add("ceil", 1, a -> Math.ceil(a[0]));
        add("nPr", 2, a -> permutations(a[0], a[1], false));
        add("nCr", 2, a -> permutations(a[0], a[1], true));
    }

    private FunctionsList() {
    }

    private static void add(String name, int argCount, Function.Body body) {
        FUNCTIONS.put(name, new Function(name, argCount, body));
    }

    /**
     * Returns the built-in function called name, or null if there is none.
     */
    public static Function getBuiltinFunction(String name) {
        return FUNCTIONS.get(name);
    }

    private static double toRad(double x) {
        return BaseActivity.degrees ? Math.toRadians(x) : x;
    }

    private static double fromRad(double x) {
        return BaseActivity.degrees ? Math.toDegrees(x) : x;
    }

    /**
     * n! for a non-negative integer n (Infinity above 170), NaN for anything else.
     */
    private static double factorial(double n) {
        if (n < 0 || n != Math.floor(n)) return Double.NaN;
        double r = 1;
        for (int i = 2; i <= n && r != Double.POSITIVE_INFINITY; i++) r *= i;
        return r;
    }

    /**
     * The n-th root of x. For an odd integer n a negative x has the real negative root, and a
     * root that is a whole number is returned exactly (√_(3,27) = 3, not 3.0000000000000004).
     */
    private static double root(double n, double x) {
        boolean odd = n == Math.floor(n) && Math.abs(n % 2) == 1;
        double r = (x < 0 && odd) ? -Math.pow(-x, 1 / n) : Math.pow(x, 1 / n);
        double whole = Math.rint(r);
        return Math.pow(whole, n) == x ? whole : r;
    }

    /**
     * nPr, or nCr when combinations is true, for integers n >= 0 and r >= 0 (0 when r > n).
     * NaN for other arguments.
     */
    private static double permutations(double n, double r, boolean combinations) {
        if (n < 0 || r < 0 || n != Math.floor(n) || r != Math.floor(r)) return Double.NaN;
        if (r > n) return 0;
        if (combinations && r > n - r) r = n - r;
        double v = 1;
        for (int i = 1; i <= r; i++) {
            v = combinations ? v * (n - r + i) / i : v * (n - i + 1);
        }
        return v < 1e15 ? Math.rint(v) : v;
    }
}
