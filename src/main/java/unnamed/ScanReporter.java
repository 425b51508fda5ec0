/*
 * Hands a scanned code back to whoever opened the scanner for one (source "2"): the text and the
 * source go out on the SDK event bus as a Scanned event.
 */
package unnamed;

import com.calverex.smart.android.base.ThingSmartSdk;

public final class ScanReporter {

    private ScanReporter() {
    }

    public static void report(String result, String source) {
        ThingSmartSdk.getEventBus().post(new Scanned(result, source));
    }

    public static final class Scanned {
        public final String result;
        public final String source;

        Scanned(String result, String source) {
            this.result = result;
            this.source = source;
        }
    }
}
