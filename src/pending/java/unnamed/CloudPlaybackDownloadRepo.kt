/*
 * Downloads a chosen span of cloud playback from a P2P camera and reports each stage as a
 * PlayBackDownLoadStatus on the UI scheduler. startPlayBackDownload wraps CloudDownloadTask, which
 * narrows the requested window to the matching time pieces and asks the camera to start a
 * download. Its start, progress and finish callbacks all complete the same resolver. The shared
 * downloading flag is set when the start succeeds and cleared by start failure, finish and stop
 * callbacks. stopPlayBackDownload calls the camera only while that flag is set.
 */
package unnamed

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus

/**
 * devId selects the album download folder, and camera performs the start and stop calls; when
 * camera is null neither call is made.
 */
class CloudPlaybackDownloadRepo(val devId: String?, val camera: IThingSmartCameraP2P<Any>?) :
    PlaybackConfigBase() {
    /**
     * Volatile so that a write from a camera callback thread is seen by the stop task running on
     * the computation scheduler.
     */
    @Volatile
    var downloading = false
    /**
     * Only builds the runner: the task runs on the computation scheduler and its results are
     * observed on the UI scheduler.
     */
    fun startPlayBackDownload(
        selectStartTime: Long,
        selectStopTime: Long,
        timePieceBeans: List<TimePieceBean>?
    ): AsyncTaskRunner<PlayBackDownLoadStatus> {
    	return AsyncTaskRunner.create(CloudDownloadTask(timePieceBeans, selectStartTime, selectStopTime, this))
        	.subscribeOn(Schedulers.getComputationScheduler())
                .observeOn(Schedulers.getMainScheduler())
    }

    /**
     * Stop mirrors start's scheduling so that both sets of results arrive on the UI scheduler.
     */
    fun stopPlayBackDownload() = AsyncTaskRunner.create(object: ResolvableTask<PlayBackDownLoadStatus>() {    
        override fun execute(resolve: Resolver<PlayBackDownLoadStatus>) {
            // When no download is running, the camera is not called and a successful STOP with
            // code 0 is reported straight away.
            if (downloading) {
                camera?.stopPlayBackDownload(StopDownloadCallback(this@CloudPlaybackDownloadRepo, resolve))
            } else {
                resolve.complete(PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.STOP, 0))
            }
        }
    }).subscribeOn(Schedulers.getComputationScheduler()).observeOn(Schedulers.getMainScheduler())

    companion object

    /**
     * Both outcomes clear the flag, so a later stop request will not call the camera again; a
     * failure carries the camera's errCode.
     */
    private class StopDownloadCallback(
        private val repo: CloudPlaybackDownloadRepo,
        private val resolve: Resolver<PlayBackDownLoadStatus>
    ) : OperationDelegateCallBack {
        override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
            Logger3.info("CamPlaybackDownloadRepo", " stopCloudDataDownload Finished onSuccess")
            repo.downloading = false
            resolve.complete(
                PlayBackDownLoadStatus(
                    true,
                    PlayBackDownLoadStatus.DownLoadStatus.STOP, 0
                )
            )
        }

        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
            Logger3.warn("CamPlaybackDownloadRepo", " stopCloudDataDownload Finished onFailure= $errCode")
            repo.downloading = false
            resolve.complete(
                PlayBackDownLoadStatus(
                    false,
                    PlayBackDownLoadStatus.DownLoadStatus.STOP, errCode
                )
            )
        }
    }

    /**
     * Times are compared with TimePieceBean startTime and endTime, so they must be in the same
     * unit as those fields.
     */
    private class CloudDownloadTask(
        private val timePieceBeans: List<TimePieceBean>?,
        private val selectStartTime: Long,
        private val selectStopTime: Long,
        private val repo: CloudPlaybackDownloadRepo
    ) : ResolvableTask<PlayBackDownLoadStatus>() {

        override fun execute(resolve: Resolver<PlayBackDownLoadStatus>) {
            // A null list is reported as a START failure with code -1, and the camera is never
            // asked to download.
            if (timePieceBeans == null) {
                resolve.complete(
                    PlayBackDownLoadStatus(
                        false,
                        PlayBackDownLoadStatus.DownLoadStatus.START,
                        -1
                    )
                )
                return
            }
            // Keep the pieces that start or end inside the selection, or lie wholly within it
            val timepieceBean = ArrayList<TimePieceBean>()
            val size = timePieceBeans.size
            for (i in 0 until size) {
                val timePieceBean = timePieceBeans[i]
                // With a selection of 100..200, a piece 90..150 is kept because its end falls
                // inside, and 150..250 is kept because its start falls inside. A piece 50..300 is
                // not kept, since neither of its ends lies within the selection.
                if (selectStartTime <= timePieceBean.startTime && timePieceBean.startTime <= selectStopTime || selectStartTime <= timePieceBean.endTime && timePieceBean.endTime <= selectStopTime || timePieceBean.startTime >= selectStartTime && timePieceBean.endTime <= selectStopTime) {
                    timepieceBean.add(timePieceBean)
                }
            }
            // Narrowed to Int so the bounds can take the piece times assigned below and be passed
            // to the camera call.
            var startTime = selectStartTime.toInt()
            var stopTime = selectStopTime.toInt()
            // Clamps the window to the first kept piece's start and the last kept piece's end, so
            // kept pieces are taken to be in time order. For a selection of 100..200 with kept
            // pieces 120..150 and 170..180, the window becomes 120..180. If nothing is kept, the
            // selection is used unchanged.
            if (timepieceBean.size > 0) {
                if (startTime < timepieceBean[0].startTime) {
                    startTime = timepieceBean[0].startTime
                }
                if (stopTime > timepieceBean[timepieceBean.size - 1].endTime) {
                    stopTime = timepieceBean[timepieceBean.size - 1].endTime
                }
            }
            // The current millisecond in the file name gives each download its own name under the
            // device's download path. The progress lambda completes the resolver with a PROGRESS
            // status carrying the reported value.
            repo.camera?.startPlayBackDownload(startTime, stopTime, AlbumPaths.getDownloadPath(repo.devId), "download_"+System.currentTimeMillis()+".mp4", StartDownloadCallback(repo, resolve), { _, _, progress, _ ->
                Logger3.info("CamPlaybackDownloadRepo", " startCloudDataDownload onProgress= $progress")
                resolve.complete(
                    PlayBackDownLoadStatus(
                        true,
                        PlayBackDownLoadStatus.DownLoadStatus.PROGRESS,
                        progress
                    )
                )
            }, FinishDownloadCallback(repo, resolve))
        }



        /**
         * A successful start sets the flag, so a stop request after this point goes to the camera.
         */
        private class StartDownloadCallback(
            private val repo: CloudPlaybackDownloadRepo,
            private val resolve: Resolver<PlayBackDownLoadStatus>
        ) : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                Logger3.info("CamPlaybackDownloadRepo", " startCloudDataDownload onSuccess")
                repo.downloading = true
                resolve.complete(
                    PlayBackDownLoadStatus(
                        true,
                        PlayBackDownLoadStatus.DownLoadStatus.START, 0
                    )
                )
            }
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                Logger3.warn("CamPlaybackDownloadRepo", " startCloudDataDownload onFailure= $errCode")
                repo.downloading = false
                resolve.complete(
                    PlayBackDownLoadStatus(
                        false,
                        PlayBackDownLoadStatus.DownLoadStatus.START, errCode
                    )
                )
            }
        }

        /**
         * Reports FINISH and clears the flag whether the download succeeds or fails.
         */
        private class FinishDownloadCallback(
            private val repo: CloudPlaybackDownloadRepo,
            private val resolve: Resolver<PlayBackDownLoadStatus>
        ) : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                Logger3.info("CamPlaybackDownloadRepo", " startCloudDataDownload Finished onSuccess")
                repo.downloading = false
                resolve.complete(
                    PlayBackDownLoadStatus(
                        true,
                        PlayBackDownLoadStatus.DownLoadStatus.FINISH, 0
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                Logger3.warn("CamPlaybackDownloadRepo", " startCloudDataDownload Finished onFailure= $errCode")
                repo.downloading = false
                resolve.complete(
                    PlayBackDownLoadStatus(
                        false,
                        PlayBackDownLoadStatus.DownLoadStatus.FINISH, errCode
                    )
                )
            }
        }
    }
}
