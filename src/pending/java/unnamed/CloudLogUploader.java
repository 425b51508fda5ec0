/*
 * Uploads log files to cloud storage as a StorageService in two stages, and reports log indexes.
 * putObject asks the shared UploadBusiness client for a signed upload target. Its listener turns
 * the returned StorageSign into a StorageInfo and calls upload. upload PUTs the raw file to the
 * signed URL through the shared OkHttp client, and only on a successful response passes the sign's
 * token to uploadCheck through runUploadCheck. report sends a LogIndex through the same client.
 * Every outcome reaches the caller only through optional callbacks, so a null callback silently
 * drops it. The constructor must create the client before any other method runs, and destroy
 * releases it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.loguploader.upload.ICallback;
import com.calverex.loguploader.upload.IDataCallback;
import com.calverex.loguploader.upload.StorageService;
import com.calverex.loguploader.upload.bean.LogIndex;
import com.calverex.loguploader.upload.bean.StorageInfo;
import com.calverex.loguploader.upload.bean.StorageSign;
import com.calverex.loguploader.util.ProcessUtils;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Each instance owns exactly one UploadBusiness client. putObject, report and destroy all go
 * through it, while upload talks to the HTTP client directly.
 */
public final class CloudLogUploader extends StorageService {

    /**
     * Picks the business client according to the current process and hands it to the base class
     * with initBusiness, all before the object is returned. Because of this, businessClient is
     * never null once construction finishes.
     */
    public CloudLogUploader() {
        // The application context is used only to decide whether this is the main process; it is
        // not stored.
        Context context = ServiceLocator.getAppContext();
        boolean isMainProcess = ProcessUtils.isMainProcess(context);
        if (isMainProcess) {
            this.businessClient = new UploadBusiness();
        } else {
            // Outside the main process the client is built through the constructor that takes a
            // Context, passed as null. The cast is what selects that constructor.
            this.businessClient = new UploadBusiness((Context) null);
        }
        initBusiness(this.businessClient);
    }

    /**
     * Set once in the constructor and never reassigned. It stays referenced after destroy, so a
     * later call would still reach the destroyed client.
     */
    UploadBusiness businessClient;

    /**
     * Static entry point that upload's asynchronous response callback uses to reach uploadCheck on
     * the outer instance. All three arguments are forwarded unchanged.
     */
    static void runUploadCheck(CloudLogUploader uploader, String token, File file, IDataCallback callback) {
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        // The token comes from the StorageSign obtained during putObject, so this check only makes
        // sense after a signed PUT has succeeded.
        uploader.uploadCheck(token, file, callback);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
    }

    /**
     * Releasing this uploader means releasing its business client. Nothing else is cleared and
     * businessClient keeps its reference.
     */
    @Override
    public void destroy() {
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        UploadBusiness uploadbusiness = this.businessClient;
        uploadbusiness.onDestroy();
    }

    /**
     * Stage one of an upload. z and str go unchanged to requestSign together with fixed request
     * settings, and putObject returns without waiting. Success continues into upload with the same
     * file and callback; failure ends at the callback with a null StorageInfo.
     */
    @Override
    public void putObject(boolean z, @NonNull String str, @NonNull File file, @Nullable IDataCallback<File, StorageInfo> iDataCallback) {
        // These three constants are passed to requestSign in reverse order of declaration: content
        // type first, then method, then "pointlog". Reordering the arguments would swap their
        // meaning.
        String str3 = "pointlog";
        String str4 = "PUT";
        String str5 = "text/plain";
        // A raw ResultListener, so the result arrives as Object and both handlers cast it to
        // StorageSign. A result of any other non-null type would throw ClassCastException inside
        // the listener.
        Business.ResultListener result = new Business.ResultListener() {
            // Failure path of the sign request. No sign exists yet, so the caller gets null
            // instead of a StorageInfo, plus the server's error code and message; storageSign and
            // s are not used.
            public void handleUploadFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                IDataCallback iDataCallback2 = iDataCallback;
                if (iDataCallback2 != null) {
                    // businessResponse is dereferenced without a check, so a null response here
                    // throws NullPointerException instead of reaching the callback.
                    iDataCallback2.onFailed(file, null, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            // Success path of the sign request. It copies the signed action URL into a new
            // StorageInfo and hands everything to upload, which performs the actual transfer. A
            // null storageSign throws here.
            public void handleUploadSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                StorageInfo storageInfo = new StorageInfo();
                storageInfo.url = storageSign.action;
                // An empty action is not checked here, because upload itself rejects it. For
                // example, a sign with an empty action reaches the callback as a failure with
                // empty code and message.
                CloudLogUploader.this.upload(storageSign, file, storageInfo, iDataCallback);
                Tracer.a();
                Tracer.b(0);
            }

            // Routes the business-layer failure to handleUploadFailure after casting the payload.
            // A null payload casts without error and is ignored there.
            @Override
            public void onFailure(BusinessResponse businessResponse, Object obj, String s) {
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                handleUploadFailure(businessResponse, (StorageSign) obj, s);
            }

            // Routes the sign result to handleUploadSuccess, where the cast payload must be
            // non-null.
            @Override
            public void onSuccess(BusinessResponse businessResponse, Object obj, String s) {
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                handleUploadSuccess(businessResponse, (StorageSign) obj, s);
            }
        };
        UploadBusiness uploadbusiness = businessClient;
        // The sign request is the last real step, and its outcome arrives only through the
        // listener above.
        uploadbusiness.requestSign(z, str, str5, str4, str3, result);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
    }

    /**
     * Sends the log index through the business client. z and logIndex are forwarded unchanged to
     * reportIndex, and the result is mapped onto the plain ICallback.
     */
    @Override
    public void report(boolean z, @NonNull LogIndex logIndex, @Nullable ICallback iCallback) {
        // Typed as ResultListener<Boolean>, but the Boolean value is never inspected. A success
        // response with false still calls onSuccess on the caller's callback.
        final Business.ResultListener result = new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean obj, String s) {
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                ICallback call2 = iCallback;
                if (call2 != null) {
                    // The server's error code and message are passed straight through.
                    // businessResponse must be non-null, or this throws before the callback runs.
                    call2.onFailed(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean object, String s) {
                ICallback call = iCallback;
                if (call != null) {
                    // The caller is notified first; nothing after this uses the response.
                    call.onSuccess();
                }
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
            }
        };
        UploadBusiness uploadbusiness = businessClient;
        uploadbusiness.reportIndex(z, logIndex, result);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
    }

    /**
     * Stage two: PUTs the file bytes to the signed URL, then hands off to uploadCheck. Every
     * failure reports the given storageInfo, and the work after the empty-action check runs
     * asynchronously.
     */
    @Override
    public void upload(@NonNull StorageSign signature, @NonNull File file, @NonNull StorageInfo storageInfo, @Nullable final IDataCallback<File, StorageInfo> dataCallback) {
        // TextUtils.isEmpty is true for both null and empty, so a missing action also ends the
        // upload here without any network call.
        boolean signatureNull = TextUtils.isEmpty(signature.action);
        if (signatureNull) {
            if (dataCallback != null) {
                String s = "";
                // The same empty string is used as both error code and message, which is the only
                // way a caller can tell this case apart.
                dataCallback.onFailed(file, storageInfo, s, s);
            }
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.b(0);
            return;
        }
        // The body streams the file as application/octet-stream, matching the Content-Type header
        // added below. The text/plain type given to requestSign is not used for this request.
        ContentType type = ContentType.parse("application/octet-stream");
        UploadBody body = UploadBody.create(type, file);
        // Only the file's name, not its path, is sent in the filename header. The remaining
        // headers are fixed for every upload.
        HttpRequest.Builder builder = new HttpRequest.Builder().url(signature.action).put(body)
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Content-Disposition", "form-data")
                .addHeader("name", "fieldName")
                .addHeader("filename", file.getName());
        // Of the sign's headers, only x-ms-blob-type is copied. For example, a map holding that
        // key and two others sends just that one header; a null map sends none.
        HashMap<String, String> headers = signature.headers;
        boolean b = headers != null && headers.containsKey("x-ms-blob-type");
        if (b) {
            builder.addHeader("x-ms-blob-type", signature.headers.get("x-ms-blob-type"));
        }
        // enqueue returns at once and runs the callbacks on OkHttp's dispatcher threads.
        // dataCallback may therefore be invoked off the main thread and after upload has returned.
        ThingSmartNetWork.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull HttpResponse response) throws IOException {
                try {
                    // upload success
                    if (response.isSuccessful()) {
                        // A successful PUT is not reported as success here; the final outcome comes
                        // from uploadCheck with the sign's token, file and the same callback.
                        CloudLogUploader.runUploadCheck(CloudLogUploader.this, signature.token, file, dataCallback);
                    } else {
                        IDataCallback<File, StorageInfo> failureCallback = dataCallback;
                        if (failureCallback != null) {
                            // The response message serves as both error code and message; the status
                            // code itself is not passed on.
                            failureCallback.onFailed(file, storageInfo, response.message(), response.message());
                        }
                    }
                } finally {
                    response.close();
                }
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException exception) {
                IDataCallback<File, StorageInfo> failureCallback = dataCallback;
                if (failureCallback != null) {
                    String mesg = exception.getMessage();
                    failureCallback.onFailed(file, storageInfo, mesg, mesg);
                }
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
            }
        });
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
    }

}
