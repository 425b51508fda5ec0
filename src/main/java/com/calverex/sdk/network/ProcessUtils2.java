/*
 * Works out the name of the current Android process and whether it is a secondary process of the
 * app rather than the main one. getProcessName tries three sources in order and stops at the first
 * non-empty answer: Application.getProcessName on API 28 and later, then getProcessNameFromProc
 * reading /proc/self/cmdline, then a pid match in the ActivityManager's running-process list.
 * isOtherProcess compares that name with the package name and stores the answer in the shared
 * static isNonMainProcess, so later calls skip the lookup. Failures at every stage are swallowed
 * and turn into null or false instead of exceptions.
 */
package com.calverex.sdk.network;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

import unnamed.Tracer;

/**
 * Declares only static members; its one piece of state is the isNonMainProcess cache, shared by
 * every caller in the process.
 */
public final class ProcessUtils2 {
    // Cached result of isOtherProcess, null until it has been resolved once.
    public static volatile Boolean isNonMainProcess;

    // Tries Application.getProcessName(), then /proc/self/cmdline, then the ActivityManager process list.
    public static String getProcessName(Context context) {
        // Filled by the ActivityManager fallback; it is declared up front because it is assigned
        // inside the null check of the if condition below.
        List<ActivityManager.RunningAppProcessInfo> list;
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        // Application.getProcessName exists only from API 28, so older releases skip straight to
        // the /proc fallback; the try around the call makes a throwing call behave like a null
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = null;
            try {
                processName = Application.getProcessName();
            } catch (Throwable unused) {
            }
            // A null or empty name counts as unknown and falls through to the next source instead
            // of being returned.
            if (!TextUtils.isEmpty(processName)) {
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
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
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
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
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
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
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                return processName;
            }
        }
        // Second source, used below API 28 or when the first gave nothing; it returns null on any
        // read failure, which isEmpty also treats as unknown.
        String processNameFromProc = getProcessNameFromProc();
        if (!TextUtils.isEmpty(processNameFromProc)) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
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
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            return processNameFromProc;
        }
        // Stays null unless a running-process entry with this process's pid is found; any
        // exception in the lookup, including a NullPointerException from a null context at
        // getSystemService, also leaves it null.
        ActivityManager.RunningAppProcessInfo currentProcess = null;
        try {
            // Process.myPid() identifies this process; it is compared against each entry's pid
            // below.
            int myPid = Process.myPid();
            // The lookup and cast sit inside the try, so any failure here only ends this fallback.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null, which is checked in the same condition that
            // assigns list, so a missing or empty list just leaves currentProcess null.
            if (activityManager != null && (list = activityManager.getRunningAppProcesses()) != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                    // Null entries are skipped; the first entry whose pid equals myPid is taken
                    // and the loop stops, so any later entry with the same pid is ignored.
                    if (runningAppProcessInfo != null && runningAppProcessInfo.pid == myPid) {
                        currentProcess = runningAppProcessInfo;
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Unlike the earlier sources, this name is returned without an emptiness check, so an
        // entry with an empty processName is returned as it is.
        if (currentProcess != null) {
            String name = currentProcess.processName;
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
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
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            return name;
        }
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
        Tracer.step(0);
        Tracer.step(0);
        // All three sources failed; callers such as isOtherProcess must handle a null result.
        return null;
    }

    // Reads the process name from the first NUL-terminated entry of /proc/self/cmdline.
    public static String getProcessNameFromProc() {
        // Declared outside the try so that both the success path and the catch can close it.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream("/proc/self/cmdline");
            // Only one read of at most 256 bytes is made, so a process name longer than that is
            // cut at the buffer size.
            byte[] buffer = new byte[256];
            int read = fileInputStream.read(buffer);
            // A read of 0 or -1 bytes skips decoding and goes to the close-and-return-null path
            // below.
            if (read > 0) {
                int i = 0;
                // cmdline holds NUL-separated arguments; scanning stops at the first 0 byte or at
                // the number of bytes read, so i ends as the length of the first argument.
                // Example: bytes 'a', '.', 'b', 0, 'x' with read = 5 stop at i = 3, giving "a.b".
                while (i < read && buffer[i] != 0) {
                    i++;
                }
                // Decoded with the platform default charset and trimmed of surrounding whitespace;
                // if the first byte is 0, i is 0 and the result is an empty string, which
                // getProcessName treats as unknown.
                String name = new String(buffer, 0, i).trim();
                try {
                    // The stream is closed before returning; a failure to close is ignored so it
                    // cannot discard the name already read.
                    fileInputStream.close();
                } catch (Throwable unused) {
                }
                return name;
            }
        } catch (Throwable ignored) {
            // Opening or reading failed; fileInputStream is still null if the constructor threw,
            // hence the check before closing.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable closeFailure) {
                }
            }
            return null;
        }
        // Reached when read returned -1 or 0; the stream opened without error, so it is non-null
        // here.
        try {
            fileInputStream.close();
        } catch (Throwable ignored) {
        }
        // Nothing was read, so the result is null, the same as on a read error.
        return null;
    }

    // True when the current process name differs from the package name; cached once resolved.
    public static boolean isOtherProcess(Context context) {
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // The volatile field is read once into a local, so the null check and the returned value
        // come from the same read.
        Boolean cached = isNonMainProcess;
        // Once cached, the answer is returned without looking at context, even when context is
        // null.
        if (cached != null) {
            boolean cachedValue = cached.booleanValue();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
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
            Tracer.mark();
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
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            return cachedValue;
        }
        // Without a context the package name cannot be had; false is returned and nothing is
        // cached, so a later call with a context still resolves it.
        if (context == null) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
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
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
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
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            return false;
        }
        // nonMain holds the answer and resolved records whether it was written to the cache; both
        // stay false unless both names were found.
        boolean nonMain = false;
        boolean resolved = false;
        try {
            String packageName = context.getPackageName();
            // getProcessName may run all three lookups, including a file read and an
            // ActivityManager query, which is why the answer is kept in isNonMainProcess.
            String processName = getProcessName(context);
            // If either name is null or empty the result is not cached, so the lookup is tried
            // again on the next call.
            if (!TextUtils.isEmpty(processName) && !TextUtils.isEmpty(packageName)) {
                // A process name equal to the package name counts as the main process and any
                // other name as a secondary one. Example: package "a.b" with process "a.b:remote"
                // gives nonMain = true; process "a.b" gives false.
                nonMain = !TextUtils.equals(processName, packageName);
                // The cache is written only after a full comparison; two threads that miss the
                // cache at the same moment may both compute and write it.
                isNonMainProcess = Boolean.valueOf(nonMain);
                resolved = true;
            }
        } catch (Throwable unused) {
            // Any failure, such as getPackageName throwing, returns false without writing the
            // cache.
            Tracer.step(0);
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
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            return false;
        }
        // True only when the cache was just written, so nonMain equals the value now held in
        // isNonMainProcess.
        if (resolved) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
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
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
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
            Tracer.mark();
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            return nonMain;
        }
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // One of the names was missing; false is returned uncached, so the process counts as the
        // main one for this call only.
        return false;
    }
}
