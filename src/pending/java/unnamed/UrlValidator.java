/*
 * Accepts a url only when its scheme is exactly "https" and both fields of the DomainChecker pair
 * for its host are true.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

public final class UrlValidator {

    /**
     * Checks whether the url is an https url whose host passes the domain check.
     *
     * @param url the url to check
     * @return true if both values of the domain check are true for the https url's host
     */
    public static boolean isTrustedHttpsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("https".equals(scheme)) {
                String domain = uri.getHost();
                Pair pair = DomainChecker.check(AppContextHolder.getContext(), domain);
                return (Boolean) pair.first && (Boolean) pair.second;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
