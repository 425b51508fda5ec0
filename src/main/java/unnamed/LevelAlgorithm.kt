/*
 * The four ways AudioLevelMeter reduces a block of PCM samples to one level.
 */
package unnamed

enum class LevelAlgorithm {
    RMS,
    PEAK,
    MEAN_ABSOLUTE,
    HEAD_AVG_MEAN_ABSOLUTE
}
