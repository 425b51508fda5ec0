/*
 * Bridges a Lynx video element to a native VideoHostView. Prop setters only store values in
 * private fields, and onPropsUpdated pushes them all onto the view in one pass. The source,
 * initial time and danmu reset are applied only when they differ from what was last applied.
 * Player callbacks from the view become Lynx custom events, and the time-update callback also
 * drives danmu display. Danmu come from the danmu-list prop and from items sent at runtime. Both
 * are merged into one time-sorted list, and a cursor index into it marks the next item to show;
 * syncDanmuCursor moves that cursor after any seek, stop, end or list change.
 */
package com.zenlafen.xelement.video

import android.content.Context
import android.graphics.Color
import android.util.Log
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.Dynamic
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.LynxUIMethod
import com.zenlafen.tasm.behavior.LynxUIMethodsHolder
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.event.LynxDetailEvent
import com.zenlafen.tasm.utils.ContextUtils

/**
 * Exposes play, pause, stop, seek, playbackRate and sendDanmu to the Lynx runtime. Each reports 0
 * through its callback on success and 4 when it rejects its arguments.
 */
@LynxUIMethodsHolder
open class LynxUIVideo(context: LynxContext, lepusObject: Any?) :
    LynxUI<VideoHostView>(context, lepusObject) {

    /**
     * Passes a null lepusObject to the primary constructor.
     */
    constructor(context: LynxContext) : this(context, null)

    // ── View factory ─────────────────────────────────────────────────────────
    override fun createView(context: Context): VideoHostView =
        VideoHostView(context).also { bindHostCallbacks(it) }

    // ── Prop bindings ─────────────────────────────────────────────────────────
    @LynxProp(name = "id")
    fun setIdProp(value: String?) {
        // Read only in the diagnostic log lines below.
        videoId = value
    }

    @LynxProp(name = "src")
    fun setSrc(value: String?) {
        // Only stored here; the view's source changes in applyToView, and only when this differs
        // from appliedSrc.
        src = value
    }

    @LynxProp(name = "initial-time", defaultDouble = 0.0)
    fun setInitialTime(value: Double) {
        // Negative start times clamp to 0. A value of 2.5 puts the cursor at 2500 ms, so danmu
        // timed before the start are not shown.
        initialTimeSeconds = value.coerceAtLeast(0.0)
        syncDanmuCursor((this.initialTimeSeconds * 1000).toLong())
    }

    @LynxProp(name = "duration", defaultDouble = 0.0)
    fun setDuration(value: Double) {
        durationSeconds = VideoProps.normalizeDurationSeconds(value)
    }

    @LynxProp(name = "object-fit")
    fun setObjectFit(value: String?) {
        objectFit = VideoProps.normalizeObjectFit(value)
    }

    @LynxProp(name = "poster")
    fun setPoster(value: String?) {
        poster = value
    }

    @LynxProp(name = "danmu-list")
    fun setDanmuList(value: Dynamic?) {
        propDanmuList = VideoProps.parseDanmuList(value)
        rebuildDanmuList()
        // The cursor resets to the start here. When a view exists, the following applyToView moves
        // it to the player's current position, so items already passed are not fired in a burst.
        nextDanmuIndex = 0
    }

    @LynxProp(name = "auto-pause", defaultBoolean = true)
    fun setAutoPause(value: Boolean) {
        autoPause = value
    }

    @LynxProp(name = "danmu-btn", defaultBoolean = false)
    fun setDanmuButton(value: Boolean) {
        danmuButton = value
    }

    @LynxProp(name = "enable-danmu", defaultBoolean = false)
    fun setEnableDanmu(value: Boolean) {
        // The view may not exist yet when the initial value is applied.
        enableDanmu = value
        // Disabling removes on-screen danmu at once. applyToView also clears them on every pass
        // while danmu stay disabled.
        if (!value) {
            view?.danmuOverlay?.clearAll()
        }
    }

    @LynxProp(name = "autoplay", defaultBoolean = false)
    fun setAutoplay(value: Boolean) {
        autoplay = value
    }

    @LynxProp(name = "loop", defaultBoolean = false)
    fun setLoop(value: Boolean) {
        loop = value
    }

    @LynxProp(name = "muted", defaultBoolean = false)
    fun setMuted(value: Boolean) {
        muted = value
    }

    @LynxProp(name = "controls", defaultBoolean = true)
    fun setControls(value: Boolean) {
        controls = value
    }

    // Per-button visibility of the native control bar.
    @LynxProp(name = "show-play-btn", defaultBoolean = true)
    fun setShowPlayButton(value: Boolean) {
        showPlayButton = value
    }

    @LynxProp(name = "show-center-play-btn", defaultBoolean = true)
    fun setShowCenterPlayButton(value: Boolean) {
        showCenterPlayButton = value
    }

    @LynxProp(name = "show-fullscreen-btn", defaultBoolean = true)
    fun setShowFullscreenButton(value: Boolean) {
        showFullscreenButton = value
    }

    @LynxProp(name = "show-mute-btn", defaultBoolean = false)
    fun setShowMuteButton(value: Boolean) {
        showMuteButton = value
    }

    // The host's back button (hidden by default): outside fullscreen it hands the press to the page.
    @LynxProp(name = "show-back", defaultBoolean = false)
    fun setShowBack(value: Boolean) {
        showBack = value
    }

    @LynxProp(name = "border-radius", defaultDouble = 0.0)
    fun setBorderRadius(value: Double) {
        borderRadius = VideoProps.normalizeBorderRadius(value)
    }

    // ── Apply to view ────────────────────────────────────────────────────────
    override fun onPropsUpdated() {
        super.onPropsUpdated()
        // All props are applied together after each update batch, so the order in which the
        // setters ran does not matter.
        applyToView()
    }

    private fun applyToView() {
        // With no view, the values stay in the fields until a later call finds one.
        val host = view ?: return
        Log.e(TAG, "applyToView() videoId=$videoId src=$src hostAttached=${host.isAttachedToWindow} hostSource=${host.debugSource()} player=${host.debugHasPlayer()}")
        val sourceChanged = src != appliedSrc
        // appliedInitialTimeSeconds starts as NaN, and NaN never equals a Double. The first pass
        // therefore always counts the initial time as changed.
        val initialTimeUnchanged = initialTimeSeconds == appliedInitialTimeSeconds
        // appliedDanmuList starts null, so the first pass counts as changed even when the prop
        // list is empty.
        val danmuListChanged = appliedDanmuList != propDanmuList
        if (sourceChanged) {
            host.source = src
            appliedSrc = src
            // A new source drops danmu sent at runtime, because their timestamps belong to the old
            // video. Prop items are kept.
            if (userDanmuList.isNotEmpty()) {
                userDanmuList.clear()
                rebuildDanmuList()
            }
        }
        host.autoplay = autoplay
        host.loop = loop
        host.muted = muted
        host.controlsEnabled = controls
        host.durationOverride = durationSeconds
        host.showPlayButton = showPlayButton
        host.showCenterPlayButton = showCenterPlayButton
        host.showFullscreenButton = showFullscreenButton
        host.showMuteButton = showMuteButton
        host.showBack = showBack
        host.danmuButtonEnabled = danmuButton
        host.danmuEnabled = enableDanmu
        host.autoPauseEnabled = autoPause
        host.borderRadius = borderRadius
        host.objectFit = objectFit
        host.posterUrl = poster
        // The initial time is passed again only for a new source or a changed value. Ordinary prop
        // updates do not call setInitialTime.
        if (sourceChanged || !initialTimeUnchanged) {
            host.setInitialTime(initialTimeSeconds)
            appliedInitialTimeSeconds = initialTimeSeconds
        }
        if (!enableDanmu || sourceChanged || danmuListChanged) {
            host.danmuOverlay.clearAll()
        }
        if (danmuListChanged) {
            // The list is stored as a snapshot and compared with != on the next pass.
            appliedDanmuList = propDanmuList.toList()
        }
        // The cursor is realigned to the player position after every pass, so it stays consistent
        // with any rebuilt list.
        syncDanmuCursor(host.currentPositionMs())
    }

    // ── Bind host callbacks to Lynx events ───────────────────────────────────
    private fun bindHostCallbacks(host: VideoHostView) {
        // The lambda resolves the activity from lynxContext each time the host asks for it.
        host.activityProvider = {
            ContextUtils.getActivity(lynxContext)
        }
        // Realigning on play covers position changes made while paused.
        host.onPlay = {
            syncDanmuCursor(host.currentPositionMs())
            emit("play")
        }
        host.onPause = {
            emit("pause")
        }
        // The cursor returns to 0 so that playing again shows danmu from the beginning.
        host.onEnded = {
            emit("ended")
            syncDanmuCursor(0L)
        }
        // This keeps the cursor in step with seeks that the host reports, as well as those made
        // through the seek method.
        host.onSeeked = { position ->
            syncDanmuCursor(position)
        }
        host.onWaiting = {
            emit("waiting")
        }
        host.onProgress = { bufferedPercent ->
            emit("progress") {
                it.addDetail("buffered", bufferedPercent)
            }
        }
        host.onLoadedMetadata = {
            emit("loadedmetadata")
        }
        // Danmu are dispatched before the event is sent. A positionMs of 12345 reports currentTime
        // 12.345; a durationMs of 0 falls back to the duration prop.
        host.onTimeUpdate = { positionMs, durationMs ->
            dispatchDanmuIfNeeded(host, positionMs)
            // Report position and duration in seconds.
            emit("timeupdate") {
                it.addDetail("currentTime", positionMs / 1000.0)
                it.addDetail("duration", resolveDurationSeconds(durationMs))
            }
        }
        host.onError = { message ->
            emit("error") {
                it.addDetail("errMsg", message)
            }
        }
        host.onFullscreenChange = { isFull ->
            emit("fullscreenchange") {
                it.addDetail("fullscreen", isFull)
            }
        }
    }

    // ── Imperative methods ────────────────────────────────────────────────────

    @LynxUIMethod
    open fun play(params: ReadableMap?, callback: Callback?) {
        val host = view
        Log.e(
            TAG,
            "play() videoId=$videoId src=$src hasView=${host != null} isAttached=${host?.isAttachedToWindow} player=${host?.debugHasPlayer()} hostSource=${host?.debugSource()}"
        )
        // Without a view, the call does nothing but still reports 0.
        host?.play()
        callback?.invoke(0)
    }

    @LynxUIMethod
    open fun pause(params: ReadableMap?, callback: Callback?) {
        val host = view
        Log.e(
            TAG,
            "pause() videoId=$videoId src=$src hasView=${host != null} isAttached=${host?.isAttachedToWindow} player=${host?.debugHasPlayer()} hostSource=${host?.debugSource()}"
        )
        host?.pause()
        callback?.invoke(0)
    }

    @LynxUIMethod
    open fun stop(params: ReadableMap?, callback: Callback?) {
        view?.stop()
        // The cursor goes back to 0, so the next playback shows danmu from the beginning.
        syncDanmuCursor(0L)
        callback?.invoke(0)
    }

    /**
     * Invalid arguments are reported through the callback with code 4;
     * success reports code 0.
     */
    @LynxUIMethod
    open fun seek(params: ReadableMap?, callback: Callback?) {
        // The position is in seconds. Null params or a missing key yield NaN and are rejected. For
        // example, 1.5 becomes 1500 ms; toLong drops anything finer than a millisecond.
        val position = params?.getDouble("position", Double.NaN) ?: Double.NaN
        if (position.isInfinite() || position.isNaN() || position < 0.0) {
            callback?.invoke(4)
            return
        }
        val ms = (position * 1000).toLong()
        view?.seekTo(ms)
        syncDanmuCursor(ms)
        // seekcomplete is sent right after seekTo is called, even when there is no view.
        emit("seekcomplete")
        callback?.invoke(0)
    }

    @LynxUIMethod
    open fun playbackRate(params: ReadableMap?, callback: Callback?) {
        // A missing rate yields NaN and is rejected, just like zero or a negative value.
        val rate = params?.getDouble("rate", Double.NaN) ?: Double.NaN
        // Only positive finite rates are accepted.
        if (rate.isInfinite() || rate.isNaN() || rate <= 0.0) {
            callback?.invoke(4)
            return
        }
        view?.setPlaybackRate(rate.toFloat())
        callback?.invoke(0)
    }

    @LynxUIMethod
    open fun sendDanmu(params: ReadableMap?, callback: Callback?) {
        // Text that is only whitespace trims to empty and is rejected with 4.
        val text = (params?.getString("text", "")?.trim().orEmpty())
        if (text.isEmpty()) {
            callback?.invoke(4)
            return
        }
        val colorStr = params?.getString("color", "#FFFFFF")
        // An absent or unparsable color falls back to white.
        val color = VideoProps.parseColor(colorStr, Color.WHITE)
        val v = view
        v?.sendDanmu(text, color)
        // Record the item at the current playback position so it replays after a seek.
        val nowMs = (v?.currentPositionMs() ?: 0L).coerceAtLeast(0L)
        // Items already due by nowMs are shown before the cursor moves there.
        v?.let { dispatchDanmuIfNeeded(it, nowMs) }
        userDanmuList.add(VideoDanmuItem(text, color, nowMs))
        rebuildDanmuList()
        // The cursor moves to nowMs, which lies past the new item because its timeMs is at most
        // nowMs. The dispatch loop therefore does not show the item a second time.
        syncDanmuCursor(nowMs)
        callback?.invoke(0)
    }

    /**
     * Every event is tagged with this UI's sign. The optional build block adds details before the
     * event is sent.
     */
    private fun emit(name: String, build: (LynxDetailEvent) -> Unit = {}) {
        val emitter = lynxContext.eventEmitter
        val event = LynxDetailEvent(sign, name)
        build(event)
        emitter.sendCustomEvent(event)
    }

    private fun dispatchDanmuIfNeeded(host: VideoHostView, currentMs: Long) {
        if (!enableDanmu || danmuList.isEmpty()) {
            return
        }
        // A backward jump of more than 500 ms re-syncs the cursor: last 10000 and now 9000
        // triggers it. Smaller jitter, such as now 9700, is ignored, so items already shown are
        // not repeated.
        if (currentMs + DANMU_REWIND_THRESHOLD_MS < lastDispatchPositionMs) {
            syncDanmuCursor(currentMs)
        }
        lastDispatchPositionMs = currentMs
        // Every item whose time has been reached is fired. After a large forward jump, all skipped
        // items fire together.
        while (nextDanmuIndex < danmuList.size && danmuList[nextDanmuIndex].timeMs <= currentMs) {
            val item = danmuList[nextDanmuIndex]
            host.sendDanmu(item.text, item.color)
            nextDanmuIndex++
        }
    }

    private fun syncDanmuCursor(currentMs: Long) {
        // The cursor becomes the index of the first item strictly after currentMs. For times 1000,
        // 2000 and 3000 at currentMs 2000, the index is 2; if no item is later, it becomes the
        // list size.
        nextDanmuIndex = danmuList.indexOfFirst { it.timeMs > currentMs }
        if (nextDanmuIndex < 0) {
            nextDanmuIndex = danmuList.size
        }
        lastDispatchPositionMs = currentMs
    }

    private fun rebuildDanmuList() {
        // sortedBy is stable, so prop items come before user items that share the same time.
        danmuList = (propDanmuList + userDanmuList).sortedBy { it.timeMs }
    }

    // Prefers the player's reported duration, falling back to the duration prop.
    private fun resolveDurationSeconds(actualDurationMs: Long): Double {
        // A player duration of 0 or less means it is not yet known, so the prop value is used.
        return if (actualDurationMs > 0) actualDurationMs / 1000.0 else durationSeconds
    }

    private var src: String? = null
    private var videoId: String? = null
    private var appliedSrc: String? = null
    private var appliedInitialTimeSeconds: Double = Double.NaN
    private var initialTimeSeconds: Double = 0.0
    private var propDanmuList: List<VideoDanmuItem> = emptyList()
    private val userDanmuList = mutableListOf<VideoDanmuItem>()
    private var danmuList: List<VideoDanmuItem> = emptyList()
    /**
     * Null means no list has been applied to a view yet.
     */
    private var appliedDanmuList: List<VideoDanmuItem>? = null
    private var nextDanmuIndex: Int = 0
    private var lastDispatchPositionMs: Long = 0L
    private var autoplay: Boolean = false
    private var loop: Boolean = false
    private var muted: Boolean = false
    private var controls: Boolean = true
    private var durationSeconds: Double = 0.0
    private var autoPause: Boolean = true
    private var danmuButton: Boolean = false
    private var enableDanmu: Boolean = false
    private var showPlayButton: Boolean = true
    private var showCenterPlayButton: Boolean = true
    private var showFullscreenButton: Boolean = true
    private var showMuteButton: Boolean = false
    private var showBack: Boolean = false
    private var objectFit: VideoObjectFit = VideoObjectFit.CONTAIN
    private var poster: String? = null
    private var borderRadius: Double = 0.0

    companion object {
        private const val TAG = "LynxUIVideoDebug"
        /**
         * This is how far, in ms, the position may step backward between time updates before
         * dispatch re-syncs the cursor.
         */
        private const val DANMU_REWIND_THRESHOLD_MS = 500L
    }
}
