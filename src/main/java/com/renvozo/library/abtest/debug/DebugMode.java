/*
 * Holds one process-wide debug flag, false until setEnabled(true) is called.
 */
package com.renvozo.library.abtest.debug;

public class DebugMode {
    private static boolean sEnabled;

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
