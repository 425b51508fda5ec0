package com.calverex.share.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.Tracer;

/**
 * Package-private and final, so only code in this package can call these helpers and no subclass
 * can change them.
 */
final class ShareUtils {

    /**
     * 禁用调用 file:// 协议向外部分享文件时会抛异常的问题
     */
    static void disableFileUriExposure() {
        try {
            // The method is looked up by name on StrictMode at runtime rather than called
            // directly. If it is absent on a device or access is refused, the lookup throws and
            // the catch below turns the whole call into a no-op.
            Method method = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
            // The target is static, so the receiver is null. The setting lives on StrictMode
            // itself, so it affects later shares too, not just one.
            method.invoke(null);
        } catch (Exception ignored) {
        }
    }

    /**
     * @param packageName 需要检查是否安装的包名；
     * @return 包名对应的 App 是否安装。
     */
    static boolean isPackageInstalled(@NonNull Context context, @NonNull String packageName) {
        try {
            // Flags 0 asks only for the basic package record. The result is not needed, because
            // reaching the next line already shows the package manager knows the name.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package shows up only as NameNotFoundException, which becomes false. Any
            // other exception is not caught and reaches the caller.
            return false;
        }
    }

    static boolean isFileExists(@Nullable String filePath) {
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        // The && short-circuits, so null or "" returns false before the File is built, since new
        // File(null) would throw. exists() is true for a directory as well as for a file.
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * There are three outcomes: no connectivity service gives false, no active network gives
     * false, and otherwise the active network's connected-or-connecting state is returned.
     */
    static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and this guard keeps the next call from throwing.
        if (manager == null) {
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            return false;
        }

        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no default network is up right now. That is reported as not
        // connected rather than as an error.
        if (info == null) {
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            return false;
        }
        // A network that is still connecting counts as connected, so true does not guarantee that
        // traffic can flow yet.
        boolean connected = info.isConnectedOrConnecting();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        return connected;
    }

    static boolean isQqInstalled(@NonNull Context context) {
        // Checks a fixed package name through isPackageInstalled and inherits its false-on-missing
        // behaviour.
        boolean installed = ShareUtils.isPackageInstalled(context, "com.tencent.mobileqq");
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        return installed;
    }

    static boolean isHttpUrl(String url) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        // TextUtils.isEmpty runs first, so a null url never reaches startsWith.
        boolean isHttp = !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        return isHttp;
    }
}
