/*
 * Hooks SDK start-up into the Android content provider lifecycle. When the platform creates this
 * provider, onCreate passes the provider's Context to AGConnectInstance.initialize, so
 * initialization happens without any call from application code. The data methods delete, getType,
 * insert, query and update serve no data: each makes only Tracer calls and then returns a fixed
 * empty result (0 rows, null type, null Uri, null Cursor). The class keeps no fields, so no state
 * carries between calls, and the one effect beyond Tracer is the single initialize call.
 */
package com.huawei.agconnect.core.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;

import unnamed.Tracer;

/**
 * Must be declared as a provider in the app manifest for the platform to create it. Android
 * creates registered providers when the app process starts and calls their onCreate before
 * Application.onCreate, which is why the initialize call is placed in onCreate.
 */
public class AGConnectInitializeProvider extends ContentProvider {
    /**
     * Reports zero rows deleted for any uri, selection or arguments, null ones included, because
     * none of the parameters are read. A ContentResolver.delete aimed at this authority therefore
     * always returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        return 0;
    }

    /**
     * Gives no MIME type for any uri, so callers of ContentResolver.getType on this authority get
     * null back and nothing here can be matched by type.
     */
    @Override
    public String getType(Uri uri) {
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        return null;
    }

    /**
     * Ignores both the uri and the values and stores nothing. The null result means no new row Uri
     * was created, so code that chains on the returned Uri must handle null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        return null;
    }

    /**
     * The platform calls this on the main thread once per provider instance, after the provider
     * has been attached, so getContext() already returns the provider's context here.
     */
    @Override
    public boolean onCreate() {
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        // Runs after the Tracer calls. Nothing in this method catches exceptions, so anything
        // initialize throws propagates out of onCreate and fails provider creation.
        AGConnectInstance.initialize(getContext());
        // The result is fixed at false whatever initialize did, so it carries no success signal
        // about initialization.
        return false;
    }

    /**
     * Answers every query with a null Cursor without reading the projection, selection or sort
     * order. ContentResolver.query callers therefore see null rather than an empty cursor and must
     * check for it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        return null;
    }

    /**
     * Reports zero rows updated and leaves the values untouched. As in delete, the count is a
     * constant and does not depend on the Tracer calls before it.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        return 0;
    }
}
