package com.fennolio.varcalculator.CalcPackage;

/**
 * One built-in function of the evaluator: its name, its number of arguments and its computation.
 */
public class Function {

    /**
     * The computation. It always gets exactly getArgCount() arguments.
     */
    interface Body {
        double apply(double[] args);
    }

    private final String name;
    private final int argCount;
    private final Body body;

    Function(String name, int argCount, Body body) {
        this.name = name;
        this.argCount = argCount;
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public int getArgCount() {
        return argCount;
    }

    public double apply(double... args) {
        return body.apply(args);
    }
}
