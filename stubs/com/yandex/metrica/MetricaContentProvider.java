package com.yandex.metrica;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the Metrica SDK's content provider, through which its remote service reads the
 * app's settings. It holds no data: it logs what it is asked and answers with nothing.
 */
public class MetricaContentProvider extends ContentProvider {

    private static final String TAG = "MetricaContentProvider";

    @Override
    public boolean onCreate() {
        Log.i(TAG, "created");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Log.i(TAG, "query " + uri);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.i(TAG, "insert " + uri + " " + values);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.i(TAG, "delete " + uri);
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.i(TAG, "update " + uri + " " + values);
        return 0;
    }
}
