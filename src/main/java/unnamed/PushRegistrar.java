/*
 * The push channels registered in this process, in the order they were registered ("xiaomi",
 * "hw", "honor", "vivo", "oppo", "ThingPush"); a channel registers once. The vendor push SDKs
 * that would receive the registration are not in the app.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PushRegistrar {
    private static final Set<String> CHANNELS = new LinkedHashSet<>();

    private PushRegistrar() {
    }

    public static void register(String channel) {
        synchronized (CHANNELS) {
            if (CHANNELS.add(channel)) {
                L.i("Push-ThingPushAggregationManager", "register push channel " + channel);
            }
        }
    }

    /** The registered channels, in order. */
    public static List<String> getChannels() {
        synchronized (CHANNELS) {
            return new ArrayList<>(CHANNELS);
        }
    }
}
