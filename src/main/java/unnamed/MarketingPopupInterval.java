/*
 * Decides whether a global marketing popup must wait out a cooldown. The hour count comes from a
 * feature switch on every call, and the last display time is kept in global secure preferences.
 * Callers check isSuppressedByInterval before showing a popup and call recordShown after showing
 * it, which moves the baseline forward.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;

public final class MarketingPopupInterval {
    /**
     * Used only to detect and log changes; starting at Integer.MIN_VALUE makes the first
     * resolution always log.
     */
    private static volatile int cachedIntervalHour = Integer.MIN_VALUE;

    private static int resolveIntervalHour() {
        int v;
        try {
            // Read on every call with "0" as the default, so a changed switch value takes effect
            // without a restart.
            v = Integer.parseInt(FeatureSwitch.getValue("marketing_popup_global_interval_hour", "0"));
        } catch (Exception e) {
            L.w("MarketingPopupInterval-Api", "parse interval hour failed, treat as disabled: " + e.getMessage());
            // An unparsable value falls back to 0, which turns the interval off.
            v = 0;
        }

        if (v != cachedIntervalHour) {
            L.i("MarketingPopupInterval-Api", "interval hour resolved: " + cachedIntervalHour + " -> " + v
                    + ", cooldown=" + (v > 0) + ", defer=" + (v > 0));
            cachedIntervalHour = v;
        }
        return v;
    }

    /** Returns true if interval mechanism is currently enabled. */
    public static boolean isIntervalEnabled() {
        return resolveIntervalHour() > 0;
    }

    /**
     * Checks whether a global show should be suppressed by the cooldown.
     *
     * @return true if suppressed
     */
    public static boolean isSuppressedByInterval() {
        int hour = resolveIntervalHour();
        if (hour <= 0) {
            return false;
        }
        long lastShow = ThingSecurityPreferenceGlobalUtil.getLong("sp_key_marketing_popup_global_last_show_time");
        // A non-positive stored time counts as no baseline, so nothing is suppressed.
        if (lastShow <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now < lastShow) {
            // Clock rolled back; reset the baseline.
            L.i("MarketingPopupInterval-Api", "clock rolled back, reset baseline");
            ThingSecurityPreferenceGlobalUtil.set("sp_key_marketing_popup_global_last_show_time", now);
            return false;
        }
        // The long literals keep the multiplication in long; for example, hour=2 gives 7,200,000
        // ms.
        long intervalMs = hour * 60L * 60L * 1000L;
        // Continuing the example, a popup shown 30 minutes ago is suppressed and the log shows
        // remainMin=90.
        boolean suppressed = now - lastShow < intervalMs;
        if (suppressed) {
            L.i("MarketingPopupInterval-Api", "suppressed by global interval, hour=" + hour
                    + ", remainMin=" + ((intervalMs - (now - lastShow)) / 60000));
        }
        return suppressed;
    }

    /** Records a popup display as the new cooldown baseline. */
    public static void recordShown() {
        ThingSecurityPreferenceGlobalUtil.set("sp_key_marketing_popup_global_last_show_time", System.currentTimeMillis());
        L.i("MarketingPopupInterval-Api", "recordShown, cooldown baseline updated");
    }
}
