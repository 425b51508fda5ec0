/*
 * Keeps a small persistent record in a SharedPreferences file named koom_hprof_analysis: a running
 * count and the time of the first recorded analysis. init must run first, because it supplies the
 * function that opens the file and the key prefix. Every key is stored as that prefix plus a fixed
 * name. The file is opened lazily on first use and then reused. incrementTimes drops keys that
 * carry any other prefix, so only entries for the current prefix survive.
 */
package unnamed

import android.content.SharedPreferences

object AnalysisPreferences {
    /**
     * This field and mPrefix are set only by init. Reading either one before init throws
     * UninitializedPropertyAccessException, so every property and method here fails until init has
     * run.
     */
    private lateinit var mSharedPreferencesInvoker: (String) -> SharedPreferences
    private lateinit var mPrefix: String

    /**
     * The file is opened on first read through the stored invoker and then cached. A later init
     * call replaces the invoker but not this instance, which was already created.
     */
    private val preferences by lazy {
        val result = mSharedPreferencesInvoker("koom_hprof_analysis")
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        result
    }

    /**
     * This runs once, on first access to the object, which can be before init has set the fields.
     */
    init {
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
    }

    fun init(sharedPreferencesInvoker: (String) -> SharedPreferences) {
        mSharedPreferencesInvoker = sharedPreferencesInvoker
        // The prefix ends with an underscore, so an identifier of abc gives keys such as abc_times
        // and abc_first_analysis_time.
        mPrefix = AppIdentity.identifier() + "_"
    }

    // Removes every key that does not carry the current prefix.
    private fun clearStaleKeys(
        sharedPreferences: SharedPreferences,
        editor: SharedPreferences.Editor
    ) {
        // Removals are staged on the caller's editor and take effect only when that editor is
        // applied. The stored map is therefore not changed while its keys are being walked.
        for (key in PrefsKeys.allKeys(sharedPreferences)) {
            if (!key.startsWith(mPrefix)) {
                editor.remove(key)
            }
        }
    }

    val times: Int
        get() {
            // A missing key reads as 0, so a fresh file or a new prefix reports zero.
            return preferences.getInt(mPrefix + "times", 0)
        }

    val firstAnalysisTime: Long
        get() {
            var time = preferences.getLong(mPrefix + "first_analysis_time", 0L)
            // A stored 0 is treated the same as a missing key. The getter returns the current time
            // and offers it to setFirstAnalysisTime, which writes only when no value exists under
            // the key.
            if (time == 0L) {
                time = System.currentTimeMillis()
                setFirstAnalysisTime(time)
            }
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            return time
        }

    fun incrementTimes() {
        var edit = preferences.edit()
        clearStaleKeys(preferences, edit)
        // The stale-key removals and the new count go through one editor and one apply, so they
        // are committed together. The old count is read from the preferences themselves: 2 becomes
        // 3, and an absent key becomes 1.
        edit.putInt(mPrefix + "times", preferences.getInt(mPrefix + "times", 0) + 1).apply()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
    }

    fun setFirstAnalysisTime(time: Long) {
        // The value is written once. After the key exists, later calls are ignored, so the first
        // recorded time is kept even when a different time is passed.
        if (preferences.contains(mPrefix + "first_analysis_time")) {
            return
        }
        preferences.edit().putLong(mPrefix + "first_analysis_time", time).apply()
    }
}
