/*
 * Tells whether the language debug mode (showing string keys in place of texts) is on:
 * isLanguageDebugOn reads it, getSavedLocale gives the locale saved for when it is turned off.
 */
package com.calverex.smart.dynamic.string.api;

import android.content.Context;

import java.util.Locale;

import unnamed.ServiceHandle;

public abstract class AbsLanguageDebugStatusService extends ServiceHandle {

    public abstract boolean isLanguageDebugOn();

    public abstract Locale getSavedLocale(Context context);
}
