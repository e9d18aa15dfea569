/*
 * Forwards analytics debug messages to android.util.Log unchanged.
 */
package com.renvozo.library.analytics.base.log;

import android.util.Log;

public final class AnalyticsLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
