/*
 * Reads switcher states, a string value, an int value and an identifier from a content provider,
 * one query per call. Each query is addressed by a request code that ProviderUriBuilder turns into
 * a URI. Every read takes the first column of the first row and closes the cursor in finally. On
 * an exception or an empty result it logs at debug level and returns null, 0 or false. Enabling
 * and disabling switchers only log that the operation is unsupported.
 */
package com.renvozo.library.analytics.provider;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.RestrictTo;

import com.renvozo.library.analytics.base.log.AnalyticsLog;
import com.renvozo.library.analytics.base.utils.CursorUtils;
import com.renvozo.library.analytics.core.client.SwitcherClient;
import com.renvozo.library.analytics.sdk.content.Switcher;
import com.renvozo.library.appcia.trace.AnrTrace;

/**
 * @hide
 * Reads switcher states and identifiers through a content provider; switching is not supported.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class SubFProviderClient implements SwitcherClient {
    /**
     * These request codes go to ProviderUriBuilder.build to choose which value the provider
     * returns; each query method uses exactly one of them.
     */
    private static final int CODE_SWITCHER_STATUS = 401;
    private static final int CODE_OAID_STRING = 402;
    private static final int CODE_SWITCHER_VALUE = 403;
    private static final int CODE_OAID = 404;
    private static final String TAG = "SubFClient";
    /**
     * Used to get a ContentResolver and to build the provider URIs.
     */
    private final Context context;

    public SubFProviderClient(Context context) {
        this.context = context;
    }

    @Override
    public String queryString() {
        Cursor cursor = null;
        try {
            AnrTrace.begin(52230);
            // The getCount check guards against an empty cursor, since reading column 0 with no
            // row would throw.
            cursor = context.getContentResolver().query(ProviderUriBuilder.build(context, CODE_OAID_STRING), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        } catch (Exception e) {
            AnalyticsLog.d(TAG, e.toString());
        } finally {
            // Runs even after the return above, so the cursor is closed on every path. It is still
            // null here when the query itself threw.
            CursorUtils.closeQuietly(cursor);
            AnrTrace.end(52230);
        }
        return null;
    }

    @Override
    public int queryInt() {
        Cursor cursor = null;
        try {
            AnrTrace.begin(52232);
            cursor = context.getContentResolver().query(ProviderUriBuilder.build(context, CODE_SWITCHER_VALUE), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            AnalyticsLog.d(TAG, e.toString());
        } finally {
            CursorUtils.closeQuietly(cursor);
            AnrTrace.end(52232);
        }
        // Zero comes back both when the provider has no row and when the query fails, so callers
        // cannot tell these cases apart from a stored 0.
        return 0;
    }

    @Override
    public String getOaid() {
        Cursor cursor = null;
        try {
            AnrTrace.begin(52231);
            cursor = context.getContentResolver().query(ProviderUriBuilder.build(context, CODE_OAID), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        } catch (Exception e) {
            AnalyticsLog.d(TAG, e.toString());
        } finally {
            CursorUtils.closeQuietly(cursor);
            AnrTrace.end(52231);
        }
        return null;
    }

    @Override
    public void disableSwitchers(boolean restoreOnRestart, Switcher... switchers) {
        AnrTrace.begin(52229);
        // Nothing is changed by this call; it only logs, so switcher state stays whatever the
        // provider reports.
        AnalyticsLog.d(TAG, "s-off not supported !");
        AnrTrace.end(52229);
    }

    @Override
    public void enableSwitchers(boolean restoreOnRestart, Switcher... switchers) {
        AnrTrace.begin(52228);
        AnalyticsLog.d(TAG, "s-on not supported !");
        AnrTrace.end(52228);
    }

    @Override
    public boolean isSwitchOn(Switcher switcher) {
        Cursor cursor = null;
        try {
            AnrTrace.begin(52227);
            // The switcher's name is sent as the projection, not as a selection argument, so the
            // provider learns which switch is asked for from the column list.
            cursor = context.getContentResolver().query(ProviderUriBuilder.build(context, CODE_SWITCHER_STATUS), new String[]{switcher.getName()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Any nonzero int counts as on: 1 or -1 give true, and 0 gives false.
                return cursor.getInt(0) != 0;
            }
        } catch (Exception e) {
            AnalyticsLog.d(TAG, e.toString());
        } finally {
            CursorUtils.closeQuietly(cursor);
            AnrTrace.end(52227);
        }
        // False covers a missing row, a null cursor and a failed query alike.
        return false;
    }
}
