/*
 * Turns local files into content URIs through androidx FileProvider, using an authority derived
 * from the app's package name. getAuthority computes that string once and caches it in a static
 * field shared by all callers and threads. buildFileUri asks for it on every call and passes it,
 * with the file, to FileProvider.getUriForFile.
 */
package com.calverex.commonFileProvider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.Tracer;

public class ThingUniFileProvider extends FileProvider {

    /**
     * Cached authority; volatile so a thread that skips the lock in getAuthority still sees the
     * complete string written by another thread.
     */
    private static volatile String authority;

    /**
     * The first successful call fixes the value, and later calls ignore their context argument;
     * for a package named com.example.app the result is com.example.app.provider.
     */
    public static String getAuthority(Context context) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // Lazily builds "<package>.provider" once, with double-checked locking
        if (authority == null) {
            try {
                synchronized (ThingUniFileProvider.class) {
                    // Checked again inside the lock because another thread may have set the value
                    // while this one was waiting; without this check the format would run twice.
                    if (authority == null) {
                        authority = String.format("%s.provider", context.getPackageName());
                    }
                }
            } catch (Throwable e) {
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                // Any failure, such as a null context making getPackageName throw
                // NullPointerException, is rethrown unchanged; authority stays null, so the next
                // call tries again.
                throw e;
            }
        }
        // Reads the volatile field once into a local, so the value returned is exactly the one
        // just read.
        String result = authority;
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        return result;
    }

    public static Uri buildFileUri(Context context, File file) {
        // getUriForFile looks up the provider registered under this authority and throws
        // IllegalArgumentException when the file lies outside the paths that provider is set up to
        // share.
        Uri uri = FileProvider.getUriForFile(context, getAuthority(context), file);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        return uri;
    }
}
