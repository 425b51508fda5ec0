/*
 * Plays an album video whose rotation comes from the media name. Construction inflates the layout
 * and wires the close button. setData and initMediaPlayer both reapply that rotation, and
 * initMediaPlayer then gives the player the media URI path and starts asynchronous preparation.
 * Frame rotation prefers the name's angle over the base class value.
 */
package com.calverex.smart.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo
import unnamed.AlbumIds
import unnamed.AlbumLayouts
import unnamed.MediaTypeResolver

/**
 * 支持圆形视屏文件播放
 */
class AlbumRoundVideoView constructor(
    context: Context, attrs: AttributeSet?
) : BaseAlbumVideoView(context, attrs) {

    private var closeButton: ImageView? = null

    init {
        // The layout must be inflated before initVideoPlayer looks up the close button.
        inflate(context, AlbumLayouts.albumRoundVideoView, this)
        initVideoPlayer()
    }

    
    private fun updateVideoRotation() {
        val mediaBean = mMediaBean
        val mediaTypeInfo = MediaTypeResolver.getRotation(mediaBean?.name)
        mgVideoView?.setMRotation(mediaTypeInfo)
    }

    private fun onCloseClick(view: View) {
        // Closing is left to the listener, and nothing happens if none is set.
        onAlbumVideoViewListener?.onClose()
    }

    override fun getLogTag(): String {
        return "AlbumRoundVideoView_TAG"
    }

    override fun initVideoPlayer() {
        super.initVideoPlayer()
        closeButton = findViewById(AlbumIds.closeButton)
        closeButton?.setOnClickListener(::onCloseClick)
    }

    override fun getFrameRotation(videoFrameInfo: ThingVideoFrameInfo?): Float {
        val mediaBean = mMediaBean
        val mediaTypeInfo = MediaTypeResolver.resolve(mediaBean?.name)
        // Falls back to the base rotation when the name yields no angle.
        return if (mediaTypeInfo.hasAngle()) {
            mediaTypeInfo.angle
        } else {
            super.getFrameRotation(videoFrameInfo)
        }
    }

    override fun setData(mediaBean: MediaBean?) {
        super.setData(mediaBean)
        updateVideoRotation()
    }

    override fun initMediaPlayer() {
        super.initMediaPlayer()
        updateVideoRotation()
        mMediaPlayer?.setDataSource(mMediaBean?.mediaUri?.path)
        mMediaPlayer?.asyncPrepare()
    }

}
