/*
 * Keeps hybrid pages from navigating to blocked sites. The rules are host names (a rule also blocks
 * the host's subdomains) that the cloud lists (m.hybrid.url.filter.list, this build's own name);
 * they are fetched again when a day has passed since the last fetch. The filter is on unless the
 * feature switch hybrid_url_filter turns it off.
 */
package unnamed;

import android.net.Uri;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UrlFilterManager {
    private static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;
    private static final UrlFilterManager INSTANCE = new UrlFilterManager();

    private final List<String> blockedHosts = new CopyOnWriteArrayList<>();
    private volatile long updatedAt;

    public static UrlFilterManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return FeatureSwitch.getBoolean("hybrid_url_filter", true);
    }

    public boolean needsUpdate(boolean force) {
        return force || System.currentTimeMillis() - updatedAt > MAX_AGE_MS;
    }

    public void update() {
        updatedAt = System.currentTimeMillis();
        new Business().asyncArrayList(new ApiParams("m.hybrid.url.filter.list", "1.0"), String.class,
                new Business.ResultListener<ArrayList<String>>() {
                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                        blockedHosts.clear();
                        if (bizResult != null) {
                            blockedHosts.addAll(bizResult);
                        }
                    }

                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                        updatedAt = 0L;
                    }
                });
    }

    /** Whether navigation to the url is blocked. */
    public boolean doFilter(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String blocked : blockedHosts) {
            if (host.equalsIgnoreCase(blocked)
                    || host.toLowerCase(Locale.ROOT).endsWith(("." + blocked).toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
