/*
 * Runs file downloads keyed by URL, directory and file name, keeping at most one live job per key
 * in a concurrent map and reusing that job when the same download is requested again. Each job's
 * finish or error callback removes it from the map and passes the outcome to the caller's
 * IDownloadListener. Delayed handler messages whose what is the task's hash code act as timeouts.
 * A manager is built only through DelayConfig.build, and its handler runs on the looper of the
 * thread that builds it, or on the main looper when that thread has none.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanex.smart.gzlminiapp.core.download.IDownloadListener;
import com.calverex.utilscore.filedownloader.Downloader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class DownloadManager implements Handler.Callback {

    /**
     * Live jobs by task key; an entry stays until its task finishes, fails or is dropped by a
     * timeout message, so repeated requests for the same key attach to it.
     */
    private final Map<String,DownloadJob> jobs = new ConcurrentHashMap<>();
    private final DelayConfig config;
    private final Handler handler;

    static class DelayConfig {

        /**
         * The first timeout is 40 s; adding secondTimeoutMs (300 s) puts the later message 340 s
         * after the download starts.
         */
        private int firstTimeoutMs = 4 * 10 * 1000;
        private int secondTimeoutMs = 3 * 100 * 1000;

        public DownloadManager build(){
            return new DownloadManager(this);
        }
    }

    private static class DownloadJob {

        private final DownloadFactory.Builder task;

        @Nullable
        private IDownloadListener listener;

        public DownloadJob(DownloadFactory.Builder task,@Nullable IDownloadListener listener){
            this.task = task;
            this.listener = listener;
        }

        public DownloadFactory.Builder getTask() {
            return task;
        }

        public IDownloadListener getListener() {
            return listener;
        }

        public void setListener(IDownloadListener listener) {
            this.listener = listener;
        }
    }

    @NonNull
    private String buildTaskKey(String downURL, String downDir, String destName) {
        // Uses the KeyHasher result of the joined strings and falls back to the raw concatenation
        // when that result is null or empty, so the returned key is never null.
        String taskKey = KeyHasher.md5Hex(downURL + downDir + destName);
        if (TextUtils.isEmpty(taskKey)) {
            taskKey = downURL + downDir + destName;
        }
        return taskKey;
    }

    public void download(String url,
                         String dir,
                         String fileName,
                         boolean resumable,
                         IDownloadListener listener) {

        String taskKey = buildTaskKey(url, dir, fileName);

        Logger2.e("GZLDownloadManager", String.format("task %s for downURL %s, downDir %s, destName %s start download",taskKey,url,dir,fileName));

        DownloadJob oldJob;
        // A repeat request for a key in progress replaces the stored listener, so only the latest
        // caller hears the result. Every pending message with the task's hash code is then replaced
        // by a foreground timeout for the new listener and a later background timeout.
        if((oldJob = jobs.get(taskKey)) != null){
            Logger2.e("GZLDownloadManager",String.format("%s has background download job, continue downloading...",taskKey));
            oldJob.setListener(listener);
            final DownloadFactory.Builder oldTask = oldJob.getTask();
            //renew timeout
            handler.removeMessages(oldTask.hashCode());
            handler.sendMessageDelayed(
                    Message.obtain(handler, oldTask.hashCode(),1,0,listener),
                    config.firstTimeoutMs
            );
            handler.sendMessageDelayed(
                    Message.obtain(handler, oldTask.hashCode(),null),
                    config.firstTimeoutMs + config.secondTimeoutMs
            );
            return;
        }

        final Downloader.OnDownloaderListener onDownloaderListener = new Downloader.OnDownloaderListener() {

            @Nullable
            private DownloadJob removeJob() {
                // Removing through the map lets only the first of the callbacks act on a job. A
                // later callback, or one for a job already dropped by a timeout, gets null and
                // returns without notifying anyone.
                return jobs.remove(taskKey);
            }

            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadError(int code, String msg) {
                Logger2.e("GZLDownloadManager", String.format("%s onDownloadError for errorMsg: %s", taskKey, msg));
                DownloadJob oldJob;
                if((oldJob = removeJob()) == null){
                    return;
                }
                if(oldJob.getListener() != null){
                    oldJob.getListener().onFailure(msg);
                }
                // Clears the job's remaining timeout messages so that none fires after the result
                // has been reported.
                handler.removeMessages(oldJob.getTask().hashCode());
            }

            @Override
            public void onDownloadFinish(String filePath) {
                Logger2.e("GZLDownloadManager", String.format("%s onDownloadFinish...", taskKey));
                DownloadJob oldJob;
                if((oldJob = removeJob()) == null){
                    return;
                }
                if(oldJob.getListener() != null){
                    oldJob.getListener().onSuccess(filePath);
                }
                handler.removeMessages(oldJob.getTask().hashCode());
            }
        };

        //create a new download job
        DownloadFactory.Builder task = DownloadFactory.createBuilder(SmartApiFacade.INSTANCE.getApplication())
                .setUrl(url)
                .setDirAndFileName(dir, fileName)
                .setResumable(resumable)
                .setListener(onDownloaderListener)
                .build();
        // The job is registered before start so that a callback fired early can still find and
        // remove it.
        jobs.put(taskKey,new DownloadJob(task,listener));
        //set download timeout
        handler.sendMessageDelayed(
                Message.obtain(handler,task.hashCode(),1,0,listener),
                config.firstTimeoutMs
        );
        //set background timeout
        handler.sendMessageDelayed(
                Message.obtain(handler,task.hashCode(),null),
                config.firstTimeoutMs + config.secondTimeoutMs
        );
        task.start();
        Logger2.e("GZLDownloadManager",String.format("%s create new download job, start downloading...",taskKey));
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {

        if(jobs == null || jobs.size() <=0){
            return false;
        }

        Map.Entry<String, DownloadJob> entry = null;
        Iterator<Map.Entry<String, DownloadJob>> it = jobs.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, DownloadJob> next = it.next();
            // Compares msg.what with the hash code of each job's task; when no job matches, the
            // message is left unhandled and false is returned.
            if(msg.what == next.getValue().getTask().hashCode()){
                entry = next;
                break;
            }
        }

        if(entry == null){
            return false;
        }

        // Only a message with arg1 1 and an IDownloadListener obj reports the timeout through the
        // listener's onFailure and then clears the listener, leaving the job in the map. Any other
        // arg1 removes the job and cancels its task, after which the task's callbacks find no job.
        if(1 == msg.arg1) { //foreground timeout
            if(msg.obj instanceof IDownloadListener) {
                Logger2.i("GZLDownloadManager", String.format("%s download foreground timeout", entry.getKey()));
                entry.getValue().getListener().onFailure("DOWNLOAD TIMEOUT");
                //clear listener after reporting the failure
                entry.getValue().setListener(null);
            }
        }else {//background timeout: drop and cancel the job
            Logger2.i("GZLDownloadManager", String.format("%s download background timeout",entry.getKey()));
            jobs.remove(entry.getKey());
            entry.getValue().getTask().cancel();
        }

        return true;
    }

    private DownloadManager(DelayConfig config) {
        this.config = config;
        // Falls back to the main looper when the calling thread has none, so the handler still
        // delivers its messages to handleMessage.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        LooperGuard.INSTANCE.requireLooper(looper);
        handler = new Handler(looper, this);
    }
}
