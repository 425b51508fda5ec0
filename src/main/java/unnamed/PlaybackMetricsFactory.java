/*
 * Static helper that returns a fresh PlaybackMetrics builder on every call.
 */
package unnamed;

import android.media.metrics.PlaybackMetrics;

public final class PlaybackMetricsFactory {

  /** Creates a {@link PlaybackMetrics.Builder}. */
  public static PlaybackMetrics.Builder createBuilder() {
    return new PlaybackMetrics.Builder();
  }
}
