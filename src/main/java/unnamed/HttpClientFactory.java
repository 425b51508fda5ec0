/*
 * Builds HTTP clients whose three builder timeouts all share one value in milliseconds: the given
 * timeout if it is positive, otherwise 60000.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public static OkHttpClient createCall(@Nullable Long timeoutInMillis) {
        return createClientBuilder(timeoutInMillis).build();
    }

    public static OkHttpClient.Builder createClientBuilder(@Nullable Long timeoutInMillis) {
        long timeOutTime = 60 * 1000L;
        // Null, zero or negative input keeps the 60-second default, so 0 never means an unlimited
        // timeout here.
        if (timeoutInMillis != null && timeoutInMillis > 0) {
            timeOutTime = timeoutInMillis;
        }
        return new OkHttpClient.Builder()
                .connectTimeout(timeOutTime, TimeUnit.MILLISECONDS)
                .readTimeout(timeOutTime, TimeUnit.MILLISECONDS)
                .writeTimeout(timeOutTime, TimeUnit.MILLISECONDS);
    }

}
