/*
 * Shows a camera device's local album media in an ImageView. It downloads originals over P2P when
 * the local copy is missing or broken, rebuilds thumbnails, deletes files, and controls album
 * playback. Media for the device sits in three directories (album, thumbnail, cache), and every
 * local path is one of these plus a bean's file or thumbnail name. loadOriginImg picks a video or
 * photo Rx chain that switches between the main thread for UI and io for downloads, and it maps
 * each progress event to a numeric result code. The play, pause, resume and stop methods each wrap
 * a P2P task in an Observable subscribed on io.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.ThingCameraEngine
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.ipc.localphotovideo.bean.DownloadAlbumFiledBean2
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.calverex.smart.ipc.localphotovideo.model.ILocalAlbumContentModel
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.calverex.smart.ipc.localphotovideo.utils.LoadOriginImgCallback

import io.reactivex.Observable
import unnamed.AndroidSchedulers
import unnamed.Schedulers

import java.io.File

class LocalAlbumContentModel(
    ctx: Context,
    handler: SafeHandler,
    devId: String,
    albumName: String,
) : BaseCameraAlbumModel(ctx, handler, devId, albumName), ILocalAlbumContentModel {
    private val albumTools = DeviceLocalAlbumTools()
    /**
     * The three directories are joined to names by plain string concatenation everywhere in this
     * class.
     */
    private val thumbnailDir: String = DownloadType.thumbnailDir(devId)
    private val albumDir: String = DownloadType.albumDir(devId)
    private val cacheDir: String = DownloadType.cacheDir(devId)

    init {
        // Registers this model as the tools' callback; it relies on albumTools already being set,
        // which the property initializer does first.
        albumTools.setCallback(this)
    }

    // Regenerates the thumbnail of a media file when it is missing or broken.
    private fun checkThumbnail(bean: MediaContentBean) {
        val thumbnailPath = thumbnailDir + bean.thumbnailName
        val exists = File(thumbnailPath).exists()
        val isValid = DeviceLocalAlbumTools.isImageFileValid(thumbnailPath)
        // True when the thumbnail is absent, or present but not a valid image; a valid thumbnail
        // is left untouched.
        if (!exists || exists && !isValid) {
            if (bean.isVideo) {
                ThingCameraEngine.getInstance().genMp4Thumbnail(albumDir + bean.filename, thumbnailDir + bean.thumbnailName)
            } else {
                // Photos are decoded from the album copy; a null bitmap means nothing is written.
                DeviceLocalAlbumTools.decodeBitmap(albumDir + bean.filename) { bitmap: Bitmap? ->
                    if (bitmap != null) {
                        val width = bitmap.width
                        val height = bitmap.height
                        // Scale the longer side down to 480 pixels
                        var targetWidth = 480
                        val targetHeight: Int
                        // Example: 1920x1080 takes this branch and gives 480x270; 1080x1920 takes
                        // the other and gives 270x480; a square image also goes to the other
                        // branch and gives 480x480. Integer division truncates fractions.
                        if (width > height) {
                            targetHeight = bitmap.height * 480 / bitmap.width
                        } else {
                            targetWidth = bitmap.width * 480 / bitmap.height
                            targetHeight = 480
                        }
                        ThumbnailFileUtils.saveBitmap(
                            ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight),
                            thumbnailDir,
                            bean.thumbnailName,
                        )
                    }
                }
            }
        }
    }

    /**
     * Same absent-or-invalid test as checkThumbnail, but only for videos, and it writes into the
     * cache directory instead of the thumbnail directory.
     */
    private fun checkVideoThumbnail(bean: MediaContentBean) {
        val thumbnailPath = cacheDir + bean.thumbnailName
        val exists = File(thumbnailPath).exists()
        val isValid = DeviceLocalAlbumTools.isImageFileValid(thumbnailPath)
        if ((!exists || exists && !isValid) && bean.isVideo) {
            ThingCameraEngine.getInstance().genMp4Thumbnail(albumDir + bean.filename, cacheDir + bean.thumbnailName)
        }
    }

    /**
     * Removes the media file and both thumbnail copies, since a video can have one in the
     * thumbnail directory and one in the cache directory.
     */
    private fun deleteLocalFiles(item: LocalAlbumBean) {
        val filePath = albumDir + item.filename
        DeviceLocalAlbumTools.deleteFile(filePath)
        DeviceLocalAlbumTools.deleteFile(thumbnailDir + item.thumbnailName)
        DeviceLocalAlbumTools.deleteFile(cacheDir + item.thumbnailName)
    }

    private fun downloadOriginImg(
        albumName: String,
        originName: String,
        callback: LoadOriginImgCallback?,
    ): Observable<Boolean> = Observable.create<Boolean> {
        val list = ArrayList<String>()
        list.add(originName)
        // The single file name is wrapped in a one-element list, because DownloadAlbumFiledBean2
        // takes a list; that is then serialized to JSON for the P2P request.
        val json = JSON.toJSONString(DownloadAlbumFiledBean2(list))
        // The emitter is handed to the task, so the Observable emits or ends only when the task
        // drives it.
        executeP2PTask(OriginImgDownloadTask(callback, it, this, albumName, json, originName))
    }

    private fun loadPhoto(
        albumName: String,
        ig: ImageView?,
        bean: MediaContentBean,
        callback: LoadOriginImgCallback,
    ): Observable<Boolean> {
        val fileName = bean.filename
        val originPath = albumDir + fileName
        // A present but unreadable original is deleted so that the chain below sees it as missing
        // and downloads it again.
        if (File(originPath).exists() && !DeviceLocalAlbumTools.isImageFileValid(originPath)) {
            Logger.w("LocalAlbumModel", "exist but err, delete and download: $originPath")
            val file = File(originPath)
            if (file.exists()) {
                file.delete()
            }
        }
        // Order: showImage on main with the thumbnail's path, ThumbnailShowFilter,
        // LocalOriginImgLoader on main, OriginImgDownloader on io, OriginImgDisplay on main, then
        // scan and report. checkThumbnail runs on io only when the stream completes, not on error.
        return DeviceLocalAlbumTools.showImage(ig, thumbnailDir + bean.thumbnailName)
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter(ThumbnailShowFilter(callback))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LocalOriginImgLoader(ig, this, fileName))
            .observeOn(Schedulers.io())
            .flatMap(OriginImgDownloader(callback, this, albumName, fileName))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(OriginImgDisplay(ig, this, fileName))
            .doOnNext {
                // Each shown original is passed to MediaScanner as image/jpeg before onOriginShow
                // reports the result.
                MediaScanner(AppContextHolder.getContext()).scanFile(albumDir + fileName, "image/jpeg")
                callback.onOriginShow(it)
            }
            .observeOn(Schedulers.io())
            .doOnComplete { checkThumbnail(bean) }
    }

    private fun loadVideo(
        albumName: String,
        ig: ImageView?,
        bean: MediaContentBean,
        callback: LoadOriginImgCallback,
    ): Observable<Boolean> {
        var isExists = false
        val videoPath = albumDir + bean.filename
        val file = File(videoPath)
        val exists = file.exists()
        // Deletion is tried only for a file that exists but fails validation. Example: valid file
        // gives isExists true; invalid file deleted gives false; invalid file whose delete fails
        // gives true; no file gives false.
        if (exists && !DeviceLocalAlbumTools.isVideoFileValid(videoPath) && file.delete()) {
            Logger.i("LocalAlbumContentModel", "video file abnormal, delete and download")
        } else {
            isExists = exists
        }
        // A usable local video skips the download and emits true at once. Otherwise the thumbnail
        // is shown first and the video is downloaded on io.
        val source: Observable<Boolean> = if (isExists) {
            Observable.just(true)
        } else {
            DeviceLocalAlbumTools.showImage(ig, thumbnailDir + bean.thumbnailName)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(VideoDownloader(callback, this, albumName, bean))
        }
        return source
            .doOnNext {
                // Runs for each emitted value, whether the video was local or downloaded, so the
                // cache thumbnail and media scan happen in both cases.
                checkVideoThumbnail(bean)
                MediaScanner(AppContextHolder.getContext()).scanFile(videoPath, "video/mp4")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(VideoThumbnailDisplay(ig, this, bean))
            .doOnNext(VideoLoadedHandler(callback, this, bean))
    }

    override fun startPlayAlbumFile(
        bean: MediaContentBean,
        callBack: OperationDelegateCallBack,
        finishCallBack: OperationDelegateCallBack,
    ) {
        // The task receives the emitter; subscribeOn(io) makes the task start on an io thread
        // whatever its position in the chain.
        Observable.create<Any> { executeP2PTask(StartPlayTask(this, it, bean, callBack, finishCallBack)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    @SuppressLint("CheckResult")
    override fun loadOriginImg(albumName: String, ig: ImageView?, bean: MediaContentBean) {
        Logger.d("LocalAlbumContentModel", "loadOriginImg: " + bean.filename)
        // Result codes sent through resultSuccess/resultError: 103 start, 100 progress with
        // percent, 101 download done, 102 failure with message, 104 thumbnail shown with flag, 105
        // or 106 original shown or not.
        val callback = object : LoadOriginImgCallback {
            override fun onStart() {
                Logger.i("LocalAlbumContentModel", "loadOriginImg onStart")
                resultSuccess(103, null)
            }

            override fun onLoading(percent: Int) {
                Logger.i("LocalAlbumContentModel", "loadOriginImg onLoading $percent")
                resultSuccess(100, percent)
            }

            override fun onDownloadSuc() {
                Logger.i("LocalAlbumContentModel", "loadOriginImg onDownloadSuc")
                resultSuccess(101, null)
            }

            override fun onFailed(errMsg: String) {
                Logger.i("LocalAlbumContentModel", "loadOriginImg onFailed $errMsg")
                resultError(102, null, errMsg)
            }

            override fun onThumbnailShow(isSuc: Boolean) {
                Logger.i("LocalAlbumContentModel", "loadOriginImg onThumbnailShow $isSuc")
                resultSuccess(104, isSuc)
            }

            override fun onOriginShow(isSuc: Boolean) {
                Logger.i("LocalAlbumContentModel", "loadOriginImg onOriginShow $isSuc")
                if (isSuc) {
                    resultSuccess(105, null)
                } else {
                    resultSuccess(106, null)
                }
            }
        }
        (if (bean.isVideo) loadVideo(albumName, ig, bean, callback) else loadPhoto(albumName, ig, bean, callback))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadOriginImgNextHandler, LoadOriginImgErrorHandler) {
                Logger.i("LocalAlbumContentModel", "loadOriginImg complete")
            }
    }

    override fun deleteAlbumFile(mediaBean: LocalAlbumBean) {
        val list = ArrayList<String>()
        list.add(mediaBean.filename)
        // Local files are removed only inside the lambda given to deleteDeviceAlbumFiles, so they
        // stay if that call never invokes it.
        deleteDeviceAlbumFiles(list) {
            deleteLocalFiles(mediaBean)
        }
    }

    override fun cancelDownload() {
        // Passes null as the cancel callback, so no result of the cancel is reported back here.
        mThingSmartCamera.cancelDownloadAlbumFile(null)
    }

    override fun getP2PCamera(): IThingSmartCameraP2P<Any> {
        return mThingSmartCamera
    }

    override fun onDestroy() {
    }

    override fun pausePlayAlbumFile(callBack: OperationDelegateCallBack) {
        Observable.create<Any> { executeP2PTask(PausePlayTask(this, it, callBack)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun resumePlayAlbumFile(callBack: OperationDelegateCallBack) {
        Observable.create<Any> { executeP2PTask(ResumePlayTask(this, it, callBack)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Uses the same test as loadVideo, so calling it can delete an invalid local video as a side
     * effect. A null bean returns false.
     */
    override fun isLocalVideoExist(bean: MediaContentBean?): Boolean {
        var isExists = false
        if (bean == null) {
            return false
        }
        val videoPath = albumDir + bean.filename
        val file = File(videoPath)
        val exists = file.exists()
        if (exists && !DeviceLocalAlbumTools.isVideoFileValid(videoPath) && file.delete()) {
            Logger.i("LocalAlbumContentModel", "video file abnormal, delete and download")
        } else {
            isExists = exists
        }
        return isExists
    }

    override fun stopPlayAlbumFile(callBack: OperationDelegateCallBack) {
        Observable.create<Any> { executeP2PTask(StopPlayTask(this, it, callBack)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun stopPreview(callBack: OperationDelegateCallBack) {
        Observable.create<Any> {
            Logger.d("LocalAlbumContentModel", "stopPreview  thread " + Thread.currentThread().name)
            // Calls the camera directly instead of through executeP2PTask; the logged thread name
            // shows which scheduler it ran on.
            getP2PCamera().stopPreview(StopPreviewCallback(this, it, callBack))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    companion object
}
