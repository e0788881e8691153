/*
 * Holds the C2D_MESSAGE permission name as a constant.
 */
package com.fennolio.varcalculator;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.fennolio.varcalculator.permission.C2D_MESSAGE";
    }
}
