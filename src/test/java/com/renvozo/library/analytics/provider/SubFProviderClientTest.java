/*
 * Exercises SubFProviderClient against SubFProvider registered through Robolectric: which request
 * code feeds each read, the defaults when the provider is missing or empty, how a stored number
 * maps to on or off, and that enabling or disabling switchers only logs.
 */
package com.renvozo.library.analytics.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.renvozo.library.analytics.sdk.content.Switcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SubFProviderClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SubFProviderClient client = new SubFProviderClient(context);

    /**
     * The key is what the client's query must name: "value" for the plain reads and the switcher's
     * name for code 401.
     */
    private void put(int code, String key, Object value) {
        ContentValues values = new ContentValues();
        // putObject picks the typed put from the value's runtime class, so 7 is stored as an
        // Integer.
        values.putObject(key, value);
        context.getContentResolver().insert(ProviderUriBuilder.build(context, code), values);
    }

    private void registerProvider() {
        // Every code gives the same authority, so code 0 only serves to read it; until this runs,
        // the resolver has no provider there.
        Robolectric.setupContentProvider(SubFProvider.class, ProviderUriBuilder.build(context, 0).getAuthority());
    }

    @Test
    public void readsFirstColumnForEachCode() {
        registerProvider();
        // Code 402 feeds queryString, 403 feeds queryInt and 404 feeds getOaid.
        put(402, "value", "oaid-string");
        put(403, "value", 7);
        put(404, "value", "oaid");
        assertEquals("oaid-string", client.queryString());
        assertEquals(7, client.queryInt());
        assertEquals("oaid", client.getOaid());
    }

    @Test
    public void emptyOrMissingProviderGivesDefaults() {
        // With no provider registered, each read must fall back instead of throwing: null for the
        // strings, 0 for the int and false for a switch.
        assertNull(client.queryString());
        assertEquals(0, client.queryInt());
        assertNull(client.getOaid());
        assertFalse(client.isSwitchOn(new Switcher("a")));

        registerProvider();
        // Once registered but empty, the cursors have no rows, and the same defaults must come
        // back.
        assertNull(client.queryString());
        assertEquals(0, client.queryInt());
        assertNull(client.getOaid());
    }

    @Test
    public void switcherIsOnWhenNonzero() {
        registerProvider();
        // Any nonzero value counts as on, so 2 reads as on just as 1 would.
        put(401, "on", 2);
        put(401, "off", 0);
        assertTrue(client.isSwitchOn(new Switcher("on")));
        assertFalse(client.isSwitchOn(new Switcher("off")));
        // A name that was never inserted and a null switcher both read as off, so the client must
        // handle null itself.
        assertFalse(client.isSwitchOn(new Switcher("unknown")));
        assertFalse(client.isSwitchOn(null));
    }

    @Test
    public void switchingOnlyLogs() {
        registerProvider();
        put(401, "off", 0);
        // Each call must only log one line under tag SubFClient, whatever restoreOnRestart is.
        client.enableSwitchers(true, new Switcher("off"));
        client.disableSwitchers(false, new Switcher("off"));
        assertFalse(client.isSwitchOn(new Switcher("off")));
        // Robolectric clears ShadowLog between tests, so index 0 holds the enable call's line and
        // index 1 the disable call's line.
        assertEquals("s-on not supported !", ShadowLog.getLogsForTag("SubFClient").get(0).msg);
        assertEquals("s-off not supported !", ShadowLog.getLogsForTag("SubFClient").get(1).msg);
    }
}
