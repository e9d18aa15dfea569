/*
 * Provides the single place where analytics provider Uris are built from a request code.
 */
package com.renvozo.library.analytics.provider;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the Uri of the app's analytics provider for a request code.
 */
public final class ProviderUriBuilder {
    public static Uri build(Context context, int code) {
        return Uri.parse("content://" + context.getPackageName() + ".analytics.provider/" + code);
    }
}
