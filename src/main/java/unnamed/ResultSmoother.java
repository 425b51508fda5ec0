/*
 * Steadies hand landmarks over frames: for each source it keeps the last smoothed coordinates and
 * blends each new frame's coordinates with them (exponential moving average, weight ALPHA on the
 * new frame). A frame whose hand count differs from the last one of its source starts afresh.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

public final class ResultSmoother {
    static final float ALPHA = 0.6f;

    private static final Map<HandLandmarkResult.Source, float[]> LAST = new EnumMap<>(HandLandmarkResult.Source.class);

    private ResultSmoother() {
    }

    public static synchronized float[] smooth(HandLandmarkResult result) {
        float[] current = result.getCoords();
        float[] last = LAST.get(result.getSource());
        float[] out = current.clone();
        if (last != null && last.length == current.length) {
            for (int i = 0; i < out.length; i++) {
                out[i] = ALPHA * current[i] + (1 - ALPHA) * last[i];
            }
        }
        LAST.put(result.getSource(), out);
        return out;
    }
}
