/*
 * Builds HTTP clients whose three builder timeouts all share one value in milliseconds: the given
 * timeout if it is positive, otherwise 60000.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.a;

public class HttpClientFactory {

    public static a createCall(@Nullable Long timeoutInMillis) {
        return createClientBuilder(timeoutInMillis).c();
    }

    public static a.a_2 createClientBuilder(@Nullable Long timeoutInMillis) {
        long timeOutTime = 60 * 1000L;
        // Null, zero or negative input keeps the 60-second default, so 0 never means an unlimited
        // timeout here.
        if (timeoutInMillis != null && timeoutInMillis > 0) {
            timeOutTime = timeoutInMillis;
        }
        return new a.a_2()
                .g(timeOutTime, TimeUnit.MILLISECONDS)
                .Z(timeOutTime, TimeUnit.MILLISECONDS)
                .c0(timeOutTime, TimeUnit.MILLISECONDS);
    }

}
