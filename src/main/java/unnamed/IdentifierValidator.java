/*
 * Checks whether a string may serve as an identifier: it must match a letter-led pattern and must
 * not start with any reserved prefix, compared case-insensitively.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class IdentifierValidator {

    /**
     * Allows at most 32 characters: one leading letter, then up to 31 letters, digits or
     * underscores, so "9ab" and "a-b" both fail.
     */
    private static final Pattern namePattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,31}$");
    private static final List<String> reservedPrefixes = Arrays.asList("sqlite_", "android_", "room_", "common_table_", "health_", "scale_", "bpg_", "common_");

    public static boolean isValidIdentifier(String identifier) {
        if (TextUtils.isEmpty(identifier)
                || !namePattern.matcher(identifier).matches()) {
            return false;
        }

        String lowerCaseIdentifier = identifier.toLowerCase(Locale.US);
        for (String prefix : reservedPrefixes) {
            if (lowerCaseIdentifier.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
