/*
 * Wraps android.os.Trace so that traced work shows as named sections; begin and end must be called
 * in nested pairs on the same thread.
 */
package com.renvozo.library.appcia.trace;

import android.os.Trace;

/**
 * Marks traced work as platform trace sections named by their id.
 */
public final class AnrTrace {
    public static void begin(int id) {
        // For id 42 the section is named "42"; an int's text, at most 11 characters, stays under
        // the platform's 127-character name limit.
        Trace.beginSection(String.valueOf(id));
    }

    /**
     * Closes the section most recently begun on this thread, which begin opened with the same id.
     */
    public static void end(int id) {
        Trace.endSection();
    }
}
