/*
 * Helpers for a local photo and video album: they check whether video and image files can be read,
 * turn a video length in milliseconds into clock text, delete files and load pictures through
 * Glide. All the helpers live in the companion object, share no state and can be called in any
 * order. Loading into a view is wrapped in an observable that emits one Boolean and then
 * completes. Loading a bitmap reports through a plain function that gets null on failure. An
 * instance only holds an optional AlbumCallback given through setCallback.
 */
package com.calverex.smart.ipc.localphotovideo.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import unnamed.Logger3
import unnamed.AppContext

class DeviceLocalAlbumTools {
    /**
     * Set only through setCallback; nothing in the companion object reads it.
     */
    private var callback: AlbumCallback? = null

    fun setCallback(callback: AlbumCallback) {
        this.callback = callback
    }

    interface AlbumCallback {

    }

    interface AlbumDeleteCallback {

    }

    companion object {

        /**
         * 判断视频是否可用
         */
        fun isVideoAvailable(fileName: String): Boolean {
            val file = File(fileName)
            var media: MediaMetadataRetriever? = null
            return try {
                media = MediaMetadataRetriever()
                media.setDataSource(file.getAbsolutePath())
                // A file counts as usable only when the retriever reports a duration. A missing
                // key gives null and so false, and a file the retriever cannot open throws and
                // ends in the catch.
                val duration: String? = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                Logger3.e("AlbumTools", "checkVideoAvailable duration $duration")
                return (duration != null)
            } catch (e: Exception) {
                Logger3.error("AlbumTools", fileName.toString() + " checkVideoAvailable err: " + e)
                false
            } finally {
                // Runs after the return in the try and after the catch alike, so the retriever is
                // released on every path; media stays null if the constructor itself threw.
                media?.release()
            }
        }

        fun formatDuration(timeMillis: Long): String {
            // Zero returns early in the same mm:ss form the general path would build.
            if (timeMillis == 0L) {
                return "00:00"
            }
            // 将视频总长度毫秒换算成小时
            // 1小时等于60分钟 / 1分钟等于60秒 / 1秒等于1000毫秒
            var hours = 0
            var minutes: Long = 0
            var seconds = 0

            // 1.计算小时
            hours = (timeMillis / (60 * 60 * 1000)).toInt()

            // 2.计算剩余的分钟
            val remaining = timeMillis - hours * (60 * 60 * 1000)
            minutes = remaining / (60 * 1000)

            // 3.计算剩余的秒
            val remaining2 = remaining - minutes * (60 * 1000)
            val ms = (remaining2 % 1000).toInt()
            seconds = (remaining2 / 1000).toInt()
            // Any leftover milliseconds round the seconds up and carry into minutes and hours. For
            // example, 3,725,500 ms is 1 h, 2 min, 5 s and 500 ms, so it gives 1:02:06, while
            // 59,500 ms carries over to 01:00.
            if (ms > 0) {
                if (seconds < 59) {
                    seconds += 1
                } else {
                    if (minutes < 59) {
                        minutes++
                    } else {
                        minutes = 0
                        hours++
                    }
                    seconds = 0
                }
            }

            // 4.拼凑显示数据结构
            val messageVideoTime = StringBuilder()
            // Hours are shown only when non-zero, so short clips read mm:ss. Minutes and seconds
            // are always padded to two digits.
            if (hours > 0) {
                messageVideoTime.append(hours)
                    .append(":")
            }
            if (minutes >= 10) {
                messageVideoTime.append(minutes)
                    .append(":")
            } else {
                messageVideoTime.append(0)
                    .append(minutes)
                    .append(":")
            }
            if (seconds >= 10) {
                messageVideoTime.append(seconds)
            } else {
                messageVideoTime.append(0)
                    .append(seconds)
            }
            return messageVideoTime.toString()
        }

        fun isValidImage(fileName: String): Boolean {
            val opt = BitmapFactory.Options()
            // Only the header is read, so no pixel memory is allocated. A file that cannot be
            // decoded leaves outWidth not positive, and the check returns false.
            opt.inJustDecodeBounds = true
            BitmapFactory.decodeFile(fileName, opt)
            return opt.outWidth > 0
        }

        fun loadImage(ig: ImageView?, path: String): Observable<Boolean> {
            Logger3.debug("AlbumTools", "load " + path + " imageView " + ig)
            // Each subscription starts one load, and the emitter gets exactly one value before it
            // completes.
            return Observable.create<Boolean> { emitter: ObservableEmitter<Boolean> ->
                loadImageView(
                    ig,
                    path,
                    emitter
                )
            }
        }

        private fun loadImageView(
            ig: ImageView?,
            path: String,
            emitter: ObservableEmitter<Boolean>
        ) {
            // With no view to fill there is nothing to load, so success is reported at once.
            if (ig == null) {
                emitter.onNext(true)
                emitter.onComplete()
                return
            }
            Glide.with(ig)
                .load(File(path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(ImageViewTarget(emitter, ig))
        }

        private class ImageViewTarget : CustomTarget<Drawable> {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            private val emitter: ObservableEmitter<Boolean>
            private val view: ImageView

            constructor(emitter: ObservableEmitter<Boolean>, view: ImageView) {
                this.emitter = emitter
                this.view = view
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // The subscriber may have disposed before Glide calls back, and in that case
                // nothing is emitted.
                if (!emitter.isDisposed) {
                    emitter.onNext(false)
                    emitter.onComplete()
                }
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The drawable is set on the view even when the subscription was disposed; only
                // the emission is skipped.
                view.setImageDrawable(resource)
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }
        }

        /**
         * 删除指定文件
         *
         * @param path 文件完整绝对路径
         */
        fun deleteFile(path: String) {
            val file = File(path)
            // A path that does not exist is ignored silently; the log records whether File.delete
            // returned true.
            if (file.exists()) {
                Logger3.e("AlbumTools", "delete $path} " + file.delete())
            }
        }

        fun loadBitmap(path: String, callback: Function1<Bitmap?, Unit>) {
            Glide.with(AppContext.getContext())
                .asBitmap()
                .load(File(path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(BitmapCallbackTarget(callback))
        }

        /**
         * Hands the decoded bitmap, or null when loading fails, to the caller's function.
         * onLoadCleared does nothing, so the function is called only on ready or failed.
         */
        private class BitmapCallbackTarget(val callback: (Bitmap?) -> Unit)
            : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                Logger3.error("AlbumTools", "getBitmapViaGlide onFailureImpl")
                callback.invoke(null)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.invoke(resource)
            }
        }
    }
}
