/*
 * Provides a static helper so callers can close a cursor without their own null check or try
 * block.
 */
package com.renvozo.library.analytics.base.utils;

import android.database.Cursor;

public final class CursorUtils {
    /**
     * Closes the cursor if there is one; what close throws is ignored.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
