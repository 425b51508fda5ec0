/*
 * Keeps the speech entry's display type (old voice screen or GPT chat screen) in the app's
 * preferences and opens the matching screen by route. applyDisplayType makes a type the current
 * one and stores it; getDisplayType reads the stored one (the old screen until one is applied).
 * The speech screens themselves are another module: a route with no page registered is logged by
 * Router2 and skipped.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calverex.smart.speech.api.bean.SpeechDisplayType;

public final class SpeechManager {
    public static final String ROUTE_OLD = "speech";
    public static final String ROUTE_GPT = "speech_gpt";
    private static final String PREFS = "speech_manager";
    private static final String KEY_DISPLAY_TYPE = "display_type";
    private static final SpeechManager INSTANCE = new SpeechManager();

    private SpeechDisplayType displayType;

    private SpeechManager() {
    }

    public static SpeechManager getInstance() {
        return INSTANCE;
    }

    public synchronized SpeechDisplayType getDisplayType() {
        if (displayType == null) {
            displayType = SpeechDisplayType.of(prefs().getInt(KEY_DISPLAY_TYPE, SpeechDisplayType.SpeechDisplayTypeOld.getType()));
        }
        return displayType;
    }

    public synchronized void applyDisplayType(SpeechDisplayType type) {
        if (type == null) {
            return;
        }
        displayType = type;
        prefs().edit().putInt(KEY_DISPLAY_TYPE, type.getType()).apply();
    }

    public void openOld(Context context, Bundle extras) {
        Router2.open(Router2.request(context, ROUTE_OLD).withBundle(extras));
    }

    public void openGpt(Context context, Bundle extras) {
        Router2.open(Router2.request(context, ROUTE_GPT).withBundle(extras));
    }

    private static SharedPreferences prefs() {
        return ServiceLocator.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
