package com.fennolio.varcalculator.CalcPackage;

import com.fennolio.varcalculator.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Evaluates the strings built by KeyLayoutClass, e.g. "2sin(30)+M^2", "log_(2,8)" or "7%3".
 * Precedence, lowest first: + -, then * / % and implicit multiplication, then unary + -, then ^
 * (right associative), so -2^2 = -4 and 2^3^2 = 512. % is the modulo.
 */
public class Calculator {
    private static final char NUMBER = 'n', NAME = 'a', END = '$';
    private static final char PI = '\u03c0';  // π
    private static final String ROOT = "\u221a";  // √

    /** One token: its type (NUMBER, NAME, END or the operator character itself). */
    private static class Token {
        final char type;
        final String text;
        final int pos;

        Token(char type, String text, int pos) {
            this.type = type;
            this.text = text;
            this.pos = pos;
        }
    }

    /** Thrown on any error; its message goes to MainActivity.error. */
    private static class CalcException extends RuntimeException {
        CalcException(String message) {
            super(message);
        }
    }

    private final List<Token> tokens = new ArrayList<>();
    private final Set<String> names = new HashSet<>();
    private final Map<String, Double> values;
    private int index;

    private Calculator(String[] ids, Map<String, Double> values) {
        this.values = values;
        if (ids != null) names.addAll(Arrays.asList(ids));
        names.addAll(values.keySet());
    }

    /**
     * Returns the value of expression. ids are the variable names and values the values known so
     * far. On an error MainActivity.is_error_found is set to true, MainActivity.error gets the
     * message ("[y] is not defined yet" or "unexpected ...") and 0 is returned.
     * is_error_found is never reset here.
     */
    public static double calculate(String expression, String[] ids, Map<String, Double> values) {
        try {
            Calculator c = new Calculator(ids, values);
            c.tokenize(expression);
            double v = c.expression();
            if (c.peek().type != END) throw c.unexpected(c.peek());
            return v;
        } catch (CalcException e) {
            MainActivity.error = e.getMessage();
            MainActivity.is_error_found = true;
            return 0;
        }
    }

    // ---------- tokenizer ----------

    private void tokenize(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int start = i;
            if (c == ' ') {
                i++;
            } else if (Character.isDigit(c) || c == '.') {
                while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) i++;
                // Upper case E is an exponent only before a digit or a sign and a digit.
                if (i < s.length() && s.charAt(i) == 'E') {
                    int j = i + 1;
                    if (j < s.length() && (s.charAt(j) == '+' || s.charAt(j) == '-')) j++;
                    if (j < s.length() && Character.isDigit(s.charAt(j))) {
                        i = j;
                        while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
                    }
                }
                tokens.add(new Token(NUMBER, s.substring(start, i), start));
            } else if (c == PI) {
                tokens.add(new Token(NAME, String.valueOf(PI), start));
                i++;
            } else if (s.startsWith(ROOT, i)) {
                i += ROOT.length();
                if (i < s.length() && s.charAt(i) == '_') i++;
                tokens.add(new Token(NAME, s.substring(start, i), start));
            } else if (Character.isLetter(c) || c == '_') {
                while (i < s.length() && isNameChar(s.charAt(i))) i++;
                addName(s.substring(start, i), start);
            } else if ("+-*/%^(),".indexOf(c) >= 0) {
                tokens.add(new Token(c, String.valueOf(c), start));
                i++;
            } else {
                throw new CalcException("unexpected '" + c + "' at " + start);
            }
        }
        tokens.add(new Token(END, "", s.length()));
    }

    private static boolean isNameChar(char c) {
        return c != PI && (Character.isLetterOrDigit(c) || c == '_');
    }

    /**
     * Adds the run of letters and digits word. A known name is one token. Otherwise it is split
     * into known names and digits, so "xy" or "x2" become x*y or x*2 when x and y exist; if that
     * fails the whole word is kept as one (undefined) name.
     */
    private void addName(String word, int pos) {
        if (!isKnown(word)) {
            List<Token> parts = new ArrayList<>();
            int i = 0;
            while (i < word.length()) {
                int end = word.length();
                while (end > i && !isKnown(word.substring(i, end))) end--;  // longest known name
                char type = NAME;
                if (end == i) {
                    while (end < word.length() && Character.isDigit(word.charAt(end))) end++;
                    if (end == i) break;
                    type = NUMBER;
                }
                parts.add(new Token(type, word.substring(i, end), pos + i));
                i = end;
            }
            if (i == word.length()) {
                tokens.addAll(parts);
                return;
            }
        }
        tokens.add(new Token(NAME, word, pos));
    }

    private boolean isKnown(String name) {
        return name.equals("e") || names.contains(name)
                || FunctionsList.getBuiltinFunction(name) != null;
    }

    // ---------- parser ----------

    private Token peek() {
        return tokens.get(index);
    }

    private Token next() {
        return tokens.get(index++);
    }

    private void expect(char type) {
        Token t = next();
        if (t.type != type) throw unexpected(t);
    }

    private CalcException unexpected(Token t) {
        if (t.type == END) return new CalcException("unexpected end of expression");
        return new CalcException("unexpected '" + t.text + "' at " + t.pos);
    }

    /** expression = term { (+|-) term } */
    private double expression() {
        double v = term();
        while (peek().type == '+' || peek().type == '-') {
            if (next().type == '+') v += term();
            else v -= term();
        }
        return v;
    }

    /** term = unary { (*|/|%) unary | power }, the last one being implicit multiplication. */
    private double term() {
        double v = unary();
        while (true) {
            char type = peek().type;
            if (type == '*' || type == '/' || type == '%') {
                next();
                double r = unary();
                v = type == '*' ? v * r : type == '/' ? v / r : v % r;
            } else if (type == NAME || type == '('
                    || (type == NUMBER && tokens.get(index - 1).type != NUMBER)) {
                v *= power();
            } else {
                return v;
            }
        }
    }

    /** unary = (+|-) unary | power */
    private double unary() {
        if (peek().type == '-') {
            next();
            return -unary();
        }
        if (peek().type == '+') {
            next();
            return unary();
        }
        return power();
    }

    /** power = primary [ ^ unary ] */
    private double power() {
        double v = primary();
        if (peek().type == '^') {
            next();
            return Math.pow(v, unary());
        }
        return v;
    }

    /** primary = number | ( expression ) | function ( args ) | constant | variable */
    private double primary() {
        Token t = next();
        if (t.type == NUMBER) {
            try {
                return Double.parseDouble(t.text);
            } catch (NumberFormatException e) {
                throw unexpected(t);
            }
        }
        if (t.type == '(') {
            double v = expression();
            expect(')');
            return v;
        }
        if (t.type != NAME) throw unexpected(t);
        Function f = FunctionsList.getBuiltinFunction(t.text);
        if (f != null) {
            expect('(');
            double[] args = new double[f.getArgCount()];
            for (int i = 0; i < args.length; i++) {
                if (i > 0) expect(',');
                args[i] = expression();
            }
            expect(')');
            return f.apply(args);
        }
        if (t.text.equals(String.valueOf(PI))) return Math.PI;
        if (t.text.equals("e")) return Math.E;
        Double v = values.get(t.text);
        if (v == null) throw new CalcException("[" + t.text + "] is not defined yet");
        return v;
    }
}
