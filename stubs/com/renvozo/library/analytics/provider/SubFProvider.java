package com.renvozo.library.analytics.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the provider of the app's main process, which this project does not hold. It keeps
 * what insert hands it on the Uris from ProviderUriBuilder, under the Uri and each value's key
 * (a switcher's name for 401, "value" for the other codes), and answers query with a one-column
 * cursor holding the value named by the projection, or "value"; empty when it holds none.
 */
public class SubFProvider extends ContentProvider {
    private static final String VALUE = "value";
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        for (String key : contentValues.keySet()) {
            values.put(uri + "#" + key, contentValues.get(key));
        }
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String key = uri + "#" + (projection != null ? projection[0] : VALUE);
        MatrixCursor cursor = new MatrixCursor(new String[]{VALUE});
        if (values.containsKey(key)) {
            cursor.addRow(new Object[]{values.get(key)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
