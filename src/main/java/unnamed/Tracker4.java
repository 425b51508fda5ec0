/*
 * Stand-in for the analytics upload: keeps the tracking ids that the app sends, in order, where the
 * real SDK would send them to its cloud.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Tracker4 {
    static final List<String> SENT = new CopyOnWriteArrayList<>();

    private Tracker4() {
    }

    public static void track(String trackId) {
        SENT.add(trackId);
    }
}
