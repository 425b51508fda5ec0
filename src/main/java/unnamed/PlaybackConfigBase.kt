/*
 * The base of a camera's playback configuration (CameraPlaybackConfig, CloudPlaybackDownloadRepo).
 */
package unnamed

abstract class PlaybackConfigBase
