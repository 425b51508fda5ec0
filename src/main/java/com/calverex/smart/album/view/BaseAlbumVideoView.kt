/*
 * Base of the album's video players: holds the media shown, the video view found in the
 * subclass's layout and the player that feeds it, and tells a listener when the user closes the
 * player. setData keeps the media; initMediaPlayer makes a fresh player on the video view's
 * surface; a frame's rotation is the one the player reports.
 */
package com.calverex.smart.album.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.mediaplayer.ThingMediaPlayer
import com.calverex.smart.mediaplayer.ThingVideoView
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo
import unnamed.AlbumIds

abstract class BaseAlbumVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnAlbumVideoViewListener {
        fun onClose()
    }

    var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null
    protected var mMediaBean: MediaBean? = null
    protected var mgVideoView: ThingVideoView? = null
    protected var mMediaPlayer: ThingMediaPlayer? = null

    abstract fun getLogTag(): String

    open fun initVideoPlayer() {
        mgVideoView = findViewById(AlbumIds.videoView)
    }

    open fun setData(mediaBean: MediaBean?) {
        mMediaBean = mediaBean
    }

    open fun initMediaPlayer() {
        mMediaPlayer?.release()
        val player = ThingMediaPlayer()
        mMediaPlayer = player
        val view = mgVideoView ?: return
        if (view.isAvailable) {
            view.surfaceTexture?.let { player.setSurface(Surface(it)) }
        } else {
            view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                    mMediaPlayer?.setSurface(Surface(texture))
                }

                override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                }

                override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean = true

                override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
                }
            }
        }
    }

    open fun getFrameRotation(videoFrameInfo: ThingVideoFrameInfo?): Float =
        videoFrameInfo?.rotation?.toFloat() ?: 0f

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mMediaPlayer?.release()
        mMediaPlayer = null
    }
}
