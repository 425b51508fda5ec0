/*
 * Makes file downloads: a builder names the URL, the folder and file name, whether an existing
 * file is replaced and whether a partial one is resumed, and the listener; start runs the download
 * over HTTP on an executor and reports progress, the saved path or an error on the main thread.
 * cancel stops it; a cancelled download reports nothing more.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.utilscore.filedownloader.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs single file downloads that are set up through a chainable Builder. start hands the download
 * to the builder's executor, which fetches the URL with a shared OkHttp client and writes the body
 * to dir/fileName. Progress, the saved path or an error code is each posted to the main thread,
 * and reaches the listener only if cancel has not been called. A resumable download sends a Range
 * header from the existing file's length and appends only when the server answers 206.
 */
public final class DownloadFactory {
    /**
     * Codes passed to onDownloadError: 1 when the request or the copy throws, 2 for a non-success
     * status or a missing body, 3 when the destination folder can't be created.
     */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_FILE = 3;

    /**
     * One client and one cached thread pool serve every builder; the pool adds threads as
     * concurrent downloads need them.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DownloadFactory() {
    }

    public static Builder createBuilder(Context context) {
        return new Builder(EXECUTOR);
    }

    /**
     * A null executor falls back to the shared pool.
     */
    public static Builder createBuilderWithExecutor(Context context, Executor executor) {
        return new Builder(executor != null ? executor : EXECUTOR);
    }

    public static final class Builder {
        private final Executor executor;
        private String url;
        private String dir;
        private String fileName;
        private boolean overwrite;
        private boolean resumable;
        /**
         * Both are volatile because the caller's thread writes them while the worker and main
         * threads read them.
         */
        private volatile Downloader.OnDownloaderListener listener;
        private volatile boolean cancelled;

        Builder(Executor executor) {
            this.executor = executor;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder url(String url) {
            return setUrl(url);
        }

        public Builder setDirAndFileName(String dir, String fileName) {
            this.dir = dir;
            this.fileName = fileName;
            return this;
        }

        public Builder saveTo(String dir, String fileName) {
            return setDirAndFileName(dir, fileName);
        }

        /** Whether a file already at the destination is replaced. */
        public Builder setEnabled(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public Builder setFlag(boolean overwrite) {
            return setEnabled(overwrite);
        }

        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Builder setListener(Downloader.OnDownloaderListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder listener(Downloader.OnDownloaderListener listener) {
            return setListener(listener);
        }

        /**
         * Returns the same builder, so start and cancel must be called on this object.
         */
        public Builder build() {
            return this;
        }

        public void start() {
            executor.execute(this::download);
        }

        public void cancel() {
            cancelled = true;
        }

        private void download() {
            File file = new File(dir, fileName);
            // An existing file, with neither overwrite nor resume set, is reported as finished at
            // once and no request is made.
            if (file.exists() && !overwrite && !resumable) {
                finish(file);
                return;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                error(ERROR_FILE, "Cannot create " + parent);
                return;
            }
            // For example, a 3000-byte partial file with resume on asks for "bytes=3000-".
            long have = resumable && file.exists() ? file.length() : 0L;
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    error(ERROR_HTTP, "HTTP " + response.code());
                    return;
                }
                // A 200 answer to a range request carries the whole body, so the file is rewritten
                // from the start instead of appended.
                boolean append = have > 0 && response.code() == 206;
                // Example: 3000 bytes already saved plus a 7000-byte rest gives a total of 10000,
                // so progress starts near 30; an unknown length of -1 can make total zero or less,
                // and then percent stays 0.
                long total = body.contentLength() + (append ? have : 0L);
                long done = append ? have : 0L;
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    int read;
                    while ((read = in.read(buffer)) >= 0) {
                        // Cancel is seen only between reads. A non-resumable partial file is
                        // deleted, a resumable one is kept for a later Range request, and no
                        // callback follows.
                        if (cancelled) {
                            if (!resumable) {
                                file.delete();
                            }
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the whole percentage changes, so at most about 101
                        // progress posts are made.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress(percent);
                        }
                    }
                } catch (Exception e) {
                    // A failed copy deletes a non-resumable partial file, and the rethrow lets the
                    // outer catch report ERROR_NETWORK.
                    if (!resumable) {
                        file.delete();
                    }
                    throw e;
                }
                // Runs after both streams are closed, so the reported file is complete.
                finish(file);
            } catch (Exception e) {
                error(ERROR_NETWORK, String.valueOf(e.getMessage()));
            }
        }

        private void progress(int percent) {
            MAIN.post(() -> {
                Downloader.OnDownloaderListener l = listener;
                // The flag is read on the main thread at delivery, so a cancel made after posting
                // still drops the callback.
                if (!cancelled && l != null) {
                    l.onDownloadProgress(percent);
                }
            });
        }

        private void finish(File file) {
            MAIN.post(() -> {
                Downloader.OnDownloaderListener l = listener;
                if (!cancelled && l != null) {
                    l.onDownloadFinish(file.getAbsolutePath());
                }
            });
        }

        private void error(int code, String message) {
            MAIN.post(() -> {
                Downloader.OnDownloaderListener l = listener;
                if (!cancelled && l != null) {
                    l.onDownloadError(code, message);
                }
            });
        }
    }
}
