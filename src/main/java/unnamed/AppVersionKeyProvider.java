/*
 * Hands out one Glide cache Key per package name, built from the installed app's version code.
 * getCacheKey first checks a shared concurrent map. On a miss it reads the package info and wraps
 * the version string in an ObjectKey.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionKeyProvider {

	private static final ConcurrentMap<String, Key> keyCache = new ConcurrentHashMap<>();

	@Nullable
	private static PackageInfo findPackageInfo(@NonNull Context context) {
		try {
			return context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			new StringBuilder()
				.append("Cannot resolve info for")
				.append(context.getPackageName());
			return null;
		}
	}

	// Without package info a random key is used, so nothing cached under it is reused.
	@NonNull
	private static String versionKey(@Nullable PackageInfo packageInfo) {
		String versionCodeKey;
		if (packageInfo != null) {
			// A version code of 42 becomes the key string "42".
			versionCodeKey = String.valueOf(packageInfo.versionCode);
		} else {
			versionCodeKey = UUID.randomUUID()
				.toString();
		}
		return versionCodeKey;
	}

	@NonNull
	public static Key getCacheKey(@NonNull Context context) {
		String packageName = context.getPackageName();
		Key key = keyCache.get(packageName);
		if (key == null) {
			key = AppVersionKeyProvider.createKey(context);
			// If two threads miss at once, putIfAbsent keeps the first key stored and the losing
			// thread drops its own and returns the winner's, so every caller sees one instance.
			Key existing = keyCache.putIfAbsent(packageName, key);
			if (existing != null) {
				key = existing;
			}
		}
		return key;
	}

	@NonNull
	private static Key createKey(@NonNull Context context) {
		String versionKey = versionKey(findPackageInfo(context));
		return new ObjectKey(versionKey);
	}
}
