/*
 * Plays audio for a bridge channel and keeps one MediaPlayer record per caller-supplied contextId.
 * Records sit in a list and are found by a linear lookup. play replaces any existing record,
 * requests audio focus, then prepares asynchronously; the prepared callback applies loop, volume,
 * start offset and speed before starting. While a record plays, a per-context Timer reports
 * progress every 500 ms, and status changes go out as bus events keyed by contextId. Every
 * listener checks isCurrentRecord, so callbacks from a replaced or released player have no effect,
 * and onContainerDestroy releases every record.
 */
package com.calverex.smart.plugin.tuniaudiomanager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ChannelCallbackHelper;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileParams;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileResponse;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioContextBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioSeekBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.MediaRecord;
import com.calverex.smart.plugin.tuniaudiomanager.bean.PlayerStatusResponse;
import com.calverex.smart.plugin.tuniaudiomanager.bean.TimeUpdateResponse;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BaseUniPlugin;
import unnamed.BusKeys;
import unnamed.PluginContext;

public class TUNIAudioManager extends BaseUniPlugin implements ITUNIAudioManagerSpec {

    /**
     * Live records. play releases an existing record before adding a new one, so normally each
     * contextId has at most one entry; findMediaRecord returns the first match.
     */
    private final List<MediaRecord> mMediaRecords = new ArrayList<>();

    private final String TAG = "TUNIAudioManager";

    /**
     * Internal states stored in MediaRecord.status. They differ from the numbers sent in status
     * events, which use 2 for playing and 0 for paused, stopped or finished.
     */
    private static final int IDLE = 0;

    private static final int INITIALIZED = 1;

    private static final int PREPARED = 2;

    private static final int STARTED = 3;

    private static final int PAUSED = 4;

    private static final int STOPPED = 5;

    /**
     * At most one Timer per contextId while progress is monitored. A key's presence is what stops
     * turnOnMonitoringProgress from starting a second timer, so the key must be removed whenever
     * its timer is cancelled.
     */
    private Map<String,Timer> mProgressTimerMap = new HashMap<>();

    /**
     * Shared by all records and reassigned on each play; abandon calls are skipped while it is
     * still null.
     */
    private AudioManager audioManager;

    public TUNIAudioManager(PluginContext pluginContext) {
        super(pluginContext);
    }

    /**
     * Its pending callbacks are cleared and the field set to null when the container is destroyed.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * create a player
     */
    public void createInnerAudioContext(ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        // Nothing is allocated here; play creates the MediaPlayer for a contextId.
        ChannelCallbackHelper.success(onSuccess);
    }

    /**
     * Start playing audio
     *
     * @param option InnerAudioBean
     */
    public void play(InnerAudioBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        MediaPlayer mediaPlayer = null;
        try {
            // release old media player and initialize a new one
            MediaRecord oldMediaRecord = findMediaRecord(option.contextId);
            // Releasing first detaches the old player's listeners, timer and focus listener, and
            // removes it from the list so its late callbacks fail isCurrentRecord.
            if (oldMediaRecord != null) releaseRecord(oldMediaRecord);
            mediaPlayer = new MediaPlayer();
            if (getContext() != null) {
                // On API 35 and above, a path that exists as a file is opened through a file
                // descriptor, which is closed once the data source is set. Anything else goes
                // through getRealUrlPath as a Uri: for example, "a.mp3" that is not an existing
                // file becomes the container root path plus "a.mp3".
                if (Build.VERSION.SDK_INT >= 35 && isLocalFullPath(option.src)) {
                    File file = new File(option.src);
                    FileInputStream fs = new FileInputStream(file);
                    try {
                        mediaPlayer.setDataSource(fs.getFD());
                    } finally {
                        fs.close();
                    }
                } else {
                    mediaPlayer.setDataSource(getContext(), Uri.parse(getRealUrlPath(option.src)));
                }
                // The record is added to the list before prepareAsync so the prepared and
                // completion listeners pass isCurrentRecord.
                MediaRecord record = new MediaRecord(option.contextId, mediaPlayer, INITIALIZED);
                mMediaRecords.add(record);
                L.i("TUNIAudioManager", "--------  add " + mediaPlayer + "  contextId=" + option.contextId);
                // Focus is set up before preparation, so the completion handler can abandon the
                // listener stored here.
                monitorPlayerStatus(record);
                startPlayer(record, option);
            } else{
                ChannelCallbackHelper.failure(onFailure, TUNIPluginError.CONTEXT_IS_INVALID);
                mediaPlayer.release();
                return;
            }
            // Success only means the player was queued for asynchronous preparation; playback
            // starts later in onPrepared.
            ChannelCallbackHelper.success(onSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from setDataSource, such as an unreadable file, end up here.
            if (mediaPlayer != null && findMediaRecord(option.contextId) == null) mediaPlayer.release();
            ChannelCallbackHelper.failure(onFailure, TUNIPluginError.BASEKIT_AUDIO_PLAY_ERROR);
        }
    }

    /**
     * Installs the prepared and completion listeners, then starts asynchronous preparation; both
     * listeners act only on the record and player passed in.
     */
    public void startPlayer(MediaRecord mediaRecord, InnerAudioBean option) {
        mediaRecord.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Requires both that the record is still listed and that the callback comes from
                // this record's own player.
                if (isCurrentRecord(mediaRecord) && mp == mediaRecord.mediaPlayer) {
                    L.i("TUNIAudioManager", "--------  onPrepared " + mp + "  contextId=" + option.contextId);
                    mediaRecord.status = PREPARED;
                    mp.setLooping(option.loop);
                    mp.setVolume(option.volume.floatValue(), option.volume.floatValue());
                    // startTime is in seconds with its fraction, as in seek: 2.7 gives 2700 ms.
                    // The same volume is used for the left and right channels.
                    mp.seekTo((int) (option.startTime * 1000));
                    PlaybackParams params = new PlaybackParams();
                    params.setSpeed(option.playbackRate);
                    mp.setPlaybackParams(params);
                    mp.start();
                    mediaRecord.status = STARTED;
                    // Status 2 is reported before the progress timer begins its first tick.
                    UpdatePlayerStatus(option.contextId,2);
                    turnOnMonitoringProgress(mediaRecord);
                }
            }
        });
        mediaRecord.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isCurrentRecord(mediaRecord) && mp == mediaRecord.mediaPlayer) {
                    mediaRecord.status = STOPPED;
                    TimeUpdateResponse response = new TimeUpdateResponse();
                    response.contextId = option.contextId;
                    // On completion, progress is reported as a full ratio of 1, and current is the
                    // duration in seconds: 185000 ms gives 185.0. If the duration is not positive,
                    // current keeps its default.
                    response.time = 1;
                    if(mp.getDuration() > 0) response.current = (float)(mp.getDuration())/1000;
                    timeUpdate(response);
                    // Focus is released and the timer stopped, but the record stays listed, so
                    // seek and resume can still find it.
                    if(audioManager != null && mediaRecord.audioFocusChangeListener != null)
                        audioManager.abandonAudioFocus(mediaRecord.audioFocusChangeListener);
                    turnOffMonitoringProgress(option.contextId);
                    UpdatePlayerStatus(option.contextId,0);
                }
            }
        });
        mediaRecord.mediaPlayer.prepareAsync();
    }

    /**
     * set current time
     *
     * @param option InnerAudioSeekBean
     */
    public void seek(InnerAudioSeekBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        try {
            MediaRecord mediaRecord = findMediaRecord(option.contextId);
            if (mediaRecord != null) {
                // The position is a float in seconds: 1.25 becomes 1250 ms.
                mediaRecord.mediaPlayer.seekTo((int) (option.position.floatValue() * 1000.0f));
                // send a time update right away
                TimeUpdateResponse response = new TimeUpdateResponse();
                response.contextId = mediaRecord.contextId;
                int current, duration;
                // Position and duration are read together under the player's monitor so the ratio
                // uses one consistent pair.
                synchronized (mediaRecord.mediaPlayer) {
                    current = mediaRecord.mediaPlayer.getCurrentPosition();
                    duration = mediaRecord.mediaPlayer.getDuration();
                }
                if (duration > 0) {
                    response.time = (float)current/(float)duration;
                    // Seconds with their fraction, as on completion: 1250 ms gives 1.25, and time
                    // is 1250/10000 = 0.125 for a 10 s track. No event is sent when the duration
                    // is not positive, but success is still returned.
                    response.current = (float) current / 1000;
                    timeUpdate(response);
                }
                ChannelCallbackHelper.success(onSuccess);
            }else
                ChannelCallbackHelper.failureWithMessage(onFailure, TUNIPluginError.INCORRECT_PARAM, option.contextId + "is incorrect");
        } catch (Exception e) {
            ChannelCallbackHelper.failure(onFailure, TUNIPluginError.BASEKIT_AUDIO_SEEK_ERROR);
        }
    }

    /**
     * pause MediaPlayer if playing background audio
     * @param option InnerAudioContextBean
     */
    public void pause(@NonNull InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        try {
            MediaRecord mediaRecord = findMediaRecord(option.contextId);
            if (mediaRecord != null) {
                int nowPosition = mediaRecord.mediaPlayer.getCurrentPosition();
                int duration = mediaRecord.mediaPlayer.getDuration();
                int delayTime = 500;
                int remainingTime = duration - nowPosition;
                // A pause in the last 500 ms is refused: duration 10000 and position 9600 leave
                // 400, which fails with "pause too late". A non-positive duration also leaves the
                // remainder at 500 or less, so the pause fails.
                if (remainingTime > delayTime) {
                    mediaRecord.mediaPlayer.pause();
                    mediaRecord.status = PAUSED;
                    UpdatePlayerStatus(option.contextId, 0);
                    turnOffMonitoringProgress(mediaRecord.contextId);
                    ChannelCallbackHelper.success(onSuccess);
                }else ChannelCallbackHelper.failureWithMessage(onFailure, TUNIPluginError.BASEKIT_AUDIO_STOP_ERROR,"pause too late");
            } else {
                ChannelCallbackHelper.failureWithMessage(onFailure, TUNIPluginError.INCORRECT_PARAM, option.contextId + "is incorrect");
            }
        } catch (Exception e) {
            // Any exception, for example from calling the player in an invalid state, is reported
            // as an incorrect parameter.
            ChannelCallbackHelper.failureWithMessage(onFailure, TUNIPluginError.INCORRECT_PARAM, option.contextId + "is incorrect");
        }
    }

    /**
     * stop playing background audio
     *
     * @param option InnerAudioContextBean
     */
    public void stop(InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        try {
            MediaRecord mediaRecord = findMediaRecord(option.contextId);
            // Only a started or prepared record can be stopped; a paused or completed one fails
            // with INCORRECT_PARAM. A stopped MediaPlayer must be prepared again before start,
            // which play does by creating a new player.
            if (mediaRecord != null && (mediaRecord.status == STARTED || mediaRecord.status == PREPARED)) {
                mediaRecord.mediaPlayer.stop();
                mediaRecord.status = STOPPED;
                turnOffMonitoringProgress(option.contextId);
                UpdatePlayerStatus(option.contextId, 0);
                ChannelCallbackHelper.success(onSuccess);
            } else {
                ChannelCallbackHelper.failureWithMessage(onFailure, TUNIPluginError.INCORRECT_PARAM, option.contextId + "is incorrect");
            }
        } catch (Exception e) {
            ChannelCallbackHelper.failure(onFailure, TUNIPluginError.BASEKIT_AUDIO_STOP_ERROR);
        }
    }

    /**
     * resume MediaPlayer if playing background audio
     *
     * @param option InnerAudioContextBean
     */
    public void resume(@NonNull InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        try {
            MediaRecord mediaRecord = findMediaRecord(option.contextId);
            // Applies to any listed record that is not currently playing. turnOnMonitoringProgress
            // does nothing if a timer already exists for this contextId.
            if (mediaRecord != null && !mediaRecord.mediaPlayer.isPlaying()) {
                mediaRecord.mediaPlayer.start();
                turnOnMonitoringProgress(mediaRecord);
                mediaRecord.status = STARTED;
                UpdatePlayerStatus(option.contextId, 2);
                ChannelCallbackHelper.success(onSuccess);
            } else {
                ChannelCallbackHelper.failureWithMessage(onFailure, TUNIPluginError.INCORRECT_PARAM, option.contextId + "is incorrect");
            }
        } catch (Exception e) {
            ChannelCallbackHelper.failureWithMessage(onFailure, TUNIPluginError.INCORRECT_PARAM, option.contextId + "is incorrect");
        }
    }
    /**
     * destroy current Player
     *
     * @param option InnerAudioContextBean
     */
    public void destroyPlayer(@NonNull InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        // An unknown contextId gives null, which releaseRecord ignores, so success is reported
        // either way.
        releaseRecord(findMediaRecord(option.contextId));
        ChannelCallbackHelper.success(onSuccess);
    }

    /**
     * Destroys the player of the given context.
     *
     * @param option InnerAudioContextBean
     */
    public void destroy(InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        // Behaves the same as destroyPlayer.
        releaseRecord(findMediaRecord(option.contextId));
        ChannelCallbackHelper.success(onSuccess);
    }

    /**
     * add player on play status listener
     *
     * @param option InnerAudioContextBean
     */
    public void onPlayerStatusUpdate(@NonNull InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        // Registration is a no-op; status events are always dispatched on the bus whether or not
        // this is called.
        ChannelCallbackHelper.success(onSuccess);
    }

    /**
     * remove player on play status listener
     *
     * @param option InnerAudioContextBean
     */
    public void offPlayerStatusUpdate(@NonNull InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        // Also a no-op; status events keep being dispatched.
        ChannelCallbackHelper.success(onSuccess);
    }

    public void onTimeUpdate(@NonNull InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        // A no-op; time updates go out on the bus regardless.
        ChannelCallbackHelper.success(onSuccess);
    }

    public void offTimeUpdate(@NonNull InnerAudioContextBean option,ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure) {
        // A no-op; time updates keep being dispatched.
        ChannelCallbackHelper.success(onSuccess);
    }

    public void getAudioFileDuration(@NonNull AudioFileParams option, ITUNIChannelCallback<ThingPluginResult<AudioFileResponse>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure){
        // Checked despite the annotation, because bridge callers may still pass null.
        if(option == null || option.path == null){
            ChannelCallbackHelper.failure(onFailure, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        String duration = null;
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            // The path is used as given; unlike play, it is not resolved against the container
            // root.
            try {
                media.setDataSource(option.path);
                duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                media.release();
            }
        }catch (Exception e){
            ChannelCallbackHelper.failure(onFailure, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }

        AudioFileResponse response = new AudioFileResponse();
        // Missing metadata yields a duration of 0. Otherwise the value is milliseconds as a
        // decimal string, such as "185000".
        if (TextUtils.isEmpty(duration)) {
            response.duration = 0;
        } else {
            response.duration = Integer.valueOf(duration);
        }
        ChannelCallbackHelper.successWithData(onSuccess, response);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Iterates over a copy because releaseRecord removes entries from mMediaRecords, and
        // removing during direct iteration would throw ConcurrentModificationException.
        ArrayList<MediaRecord> copy = new ArrayList<>(mMediaRecords); // Copy
        for (MediaRecord mr : copy) {
            releaseRecord(mr);
        }
        mMediaRecords.clear();

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /****************** Internal Implementation ****************/

    private MediaRecord findMediaRecord(String contextId) {
        // equals is called on each stored contextId, so stored ids must be non-null; a null
        // argument matches nothing.
        for (MediaRecord mr : mMediaRecords) {
            if (mr.contextId.equals(contextId)) return mr;
        }
        return null;
    }

    private boolean isLocalFullPath(String path){
        try{
            // A relative path is checked against the process working directory. A null path
            // throws, which is caught and yields false.
            return new File(path).exists();
        }catch (Exception e){
            L.w("=GZL=","TUNIAudioManager isLocalFullPath error="+e);
        }
        return false;
    }

    private boolean isNetworkSrc(String path){
        // The "http" prefix also covers "https" URLs.
        return path!= null && path.startsWith("http");
    }

    private String getLocalFullPath(String path){
        String rootPath = getUniContext().getPathProvider().getRootPath();
        // Plain concatenation with no separator added, so either the root path ends with a
        // separator or the relative path begins with one.
        return rootPath+path;
    }

    /**
     * Returns a full path link
     * @param path network url, full local path or path relative to the container root
     * @return the path usable as a data source
     */
    private String getRealUrlPath(String path){
        if(isNetworkSrc(path) || isLocalFullPath(path))return path;
        return getLocalFullPath(path);
    }

    final boolean isCurrentRecord(MediaRecord record) {
        // Compares by identity, so a record replaced under the same contextId is no longer
        // current.
        return record != null && findMediaRecord(record.contextId) == record;
    }

    private void monitorPlayerStatus(MediaRecord record) {
        // Each play overwrites the shared AudioManager and gives the record its own focus
        // listener; focus is requested right away, before preparation completes.
        audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        record.audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (!isCurrentRecord(record)) return;
                // Only permanent and transient focus loss pause playback. Other changes, including
                // regaining focus, are ignored, so playback is never resumed automatically.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        L.i(TAG,"AUDIOFOCUS_LOSS");
                        if(record.status == STARTED) pauseForAudioFocusLoss(record);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        L.i(TAG,"AUDIOFOCUS_LOSS_TRANSIENT");
                        if(record.status == STARTED) pauseForAudioFocusLoss(record);
                        break;
                }
            }
        };
        requestAudioFocus(record);
    }


    /**
     * Sends status 0 directly through playerStatusUpdate rather than UpdatePlayerStatus, and does
     * nothing if the player is not actually playing.
     */
    private void pauseForAudioFocusLoss(MediaRecord record) {
        try {
            if (record.mediaPlayer.isPlaying()) {
                record.mediaPlayer.pause();
                record.status = PAUSED;
                PlayerStatusResponse response = new PlayerStatusResponse();
                response.contextId = record.contextId;
                response.status = 0;
                playerStatusUpdate(response);
                L.i(TAG, "playerStatusUpdate");
            }
        } catch (IllegalStateException e) {
            L.i(TAG, "ignore invalid MediaPlayer state, contextId=" + record.contextId);
        }
    }

    private void releaseRecord(MediaRecord record) {
        if (record == null) return;
        // Removal comes first so any callback already in flight fails isCurrentRecord. Listeners
        // are detached before release so the released player cannot call back into this record.
        mMediaRecords.remove(record);
        record.status = STOPPED;
        turnOffMonitoringProgress(record.contextId);
        if(audioManager!=null&&record.audioFocusChangeListener!=null){
            audioManager.abandonAudioFocus(record.audioFocusChangeListener);
        }
        record.mediaPlayer.setOnPreparedListener(null);
        record.mediaPlayer.setOnCompletionListener(null);
        record.mediaPlayer.release();
        L.i(TAG, "--------  release " + record.mediaPlayer + "  contextId=" + record.contextId);
    }

    private void requestAudioFocus(MediaRecord record){
        // The request result is not checked; playback proceeds whether focus was granted or not.
        audioManager.requestAudioFocus(record.audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void turnOffMonitoringProgress(String contextId) {
        // The key is removed after cancelling so a later turnOnMonitoringProgress can create a
        // fresh timer.
        if (mProgressTimerMap.containsKey(contextId) && mProgressTimerMap.get(contextId) != null){
            Timer timer = mProgressTimerMap.get(contextId);
            timer.cancel();
            mProgressTimerMap.remove(contextId);
        }
    }

    private void turnOnMonitoringProgress(MediaRecord record) {
        // The task runs on the Timer's own thread, not the main looper, first immediately and then
        // every 500 ms. A task built when a timer already exists is simply discarded.
        TimerTask timerTask = new ProgressTimerTask(this, record);
        if (!mProgressTimerMap.containsKey(record.contextId)){
            Timer timer = new Timer();
            mProgressTimerMap.put(record.contextId,timer);
            timer.schedule(timerTask, 0, 500);
        }
    }

    public void timeUpdate(TimeUpdateResponse response) {
        // Events are keyed by contextId and dropped while there is no uni context.
        if (getUniContext() != null) BusKeys.dispatchEvent(getUniContext(), "TUNIAudioManager.timeUpdate", response.contextId, response);
    }

    /**
     * Status values used here are 2 for playing and 0 for paused, stopped or completed.
     */
    private void UpdatePlayerStatus(String contextId, int state){
        PlayerStatusResponse response = new PlayerStatusResponse();
        response.contextId = contextId;
        response.status = state;
        playerStatusUpdate(response);
    }

    public void playerStatusUpdate(PlayerStatusResponse response) {
        if (getUniContext() != null) BusKeys.dispatchEvent(getUniContext(), "TUNIAudioManager.playerStatusUpdate", response.contextId, response);
    }
}
