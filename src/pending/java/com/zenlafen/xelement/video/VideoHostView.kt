/*
 * Holds the state of a FrameLayout that hosts an ExoPlayer video. This includes the source and
 * poster, flags for which controls show, playback settings, optional event callbacks, and a second
 * set of views used while fullscreen in a Dialog. Scroll and global-layout events both lead to the
 * same visibility-based playback update. Progress polling runs on the main looper through a
 * Handler, and poster work goes to one background thread shared by all instances.
 */
package com.zenlafen.xelement.video

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import unnamed.Tracer

class VideoHostView : FrameLayout {

    companion object {
        /**
         * Time-update polling interval: 250 ms gives four polls per second.
         */
        private const val TIME_UPDATE_INTERVAL_MS = 250L

        // Single background thread for poster loading.
        private val POSTER_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * Runs once, when the class is first loaded, before any instance exists.
         */
        init {
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.start()
            Tracer.mark(0)
        }
    }

    private var source: String? = null
    private var posterUrl: String? = null

    private var controlsEnabled: Boolean = false
    private var showPlayButton: Boolean = false

    private var showCenterPlayButton: Boolean = false

    private var showFullscreenButton: Boolean = false

    private var showDanmuButton: Boolean = false
    private var showMuteButton: Boolean = false

    private var loop: Boolean = false
    private var muted: Boolean = false
    private var danmuEnabled: Boolean = false
    private var autoplay: Boolean = false
    private var autoPauseEnabled: Boolean = false

    /**
     * Starts at 1f, the normal speed multiplier.
     */
    private var playbackRate: Float = 1f
    private var resumePositionMs: Long = 0L

    private var borderRadiusPx: Float = 0f

    private var onPlay: (() -> Unit)? = null
    private var onPause: (() -> Unit)? = null
    private var onEnded: (() -> Unit)? = null
    private var onWaiting: (() -> Unit)? = null
    private var onError: ((String) -> Unit)? = null
    private var onSeeked: ((Long) -> Unit)? = null
    private var onProgress: ((Int) -> Unit)? = null
    private var onLoadedMetadata: (() -> Unit)? = null
    private var onFullscreenChange: ((Boolean) -> Unit)? = null
    private var onTimeUpdate: ((Long, Long) -> Unit)? = null

    private val visibleRect = Rect()

    // --- Fullscreen state ---
    private var isFullscreen = false
    /**
     * Fullscreen has its own player view, control bar and danmu overlay, kept apart from the
     * inline views declared below.
     */
    private var fullscreenDialog: Dialog? = null
    private var fullscreenPlayerView: PlayerView? = null
    private var fullscreenControlBar: VideoControlBar? = null
    private var fullscreenDanmuOverlay: VideoDanmuOverlayView? = null

    // --- Fullscreen progress polling ---
    private var fullscreenProgressRunning = false
    /**
     * Fullscreen polling has its own runnable and running flag, separate from the inline
     * progressRunnable and progressLoopRunning.
     */
    private val fullscreenProgressRunnable = FullscreenProgressRunnable()

    // --- Activity provider for fullscreen ---
    private var activityProvider: (() -> Activity)? = null
    private var cachedActivity: Activity? = null

    /**
     * The scroll and layout listeners both call updateAutoPlaybackByVisibility, so either event
     * re-runs the same check.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        updateAutoPlaybackByVisibility()
    }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateAutoPlaybackByVisibility()
    }

    private val playerView: PlayerView
    private val posterView: AppCompatImageView
    private val danmuOverlay: VideoDanmuOverlayView
    private val centerPlayButton: AppCompatImageView
    private val controlBar: VideoControlBar

    /**
     * Nullable, so the view can exist with no player attached.
     */
    private var player: SimpleExoPlayer? = null
    private var posterLoadToken = 0L
    /**
     * A null value means no seek is waiting; a Long holds the target position in milliseconds.
     */
    private var pendingSeekPositionMs: Long? = null
    private var configuredInitialPositionMs: Long = 0L
    private var durationOverrideMs: Long = 0L
    private var progressLoopRunning = false
    private var loadedMetadataDispatched = false

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val progressRunnable = ProgressRunnable()

    /**
     * The Future returned when poster work is submitted, kept so that task can be referred to
     * later.
     */
    private var posterLoadFuture: Future<*>? = null

}
