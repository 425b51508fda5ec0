/*
 * Builds a Fresco image pipeline configuration builder whose network fetching goes through the
 * given okhttp3 client of type a. The one working step is the builder creation; the many
 * FillerCalls calls before and after it take no arguments from the method and give nothing back to
 * it. The builder is returned unbuilt, so callers can still add settings before calling build()
 * and handing the result to Fresco.
 */
package unnamed;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.a;

public class FrescoConfigFactory {
    /**
     * Both arguments go straight into the builder chain. The same client instance backs every
     * network image request made by a pipeline built from the result, so the caller decides its
     * timeouts, interceptors and connection pool. The method keeps no static state, so each call
     * returns a fresh, independent builder.
     */
    public static ImagePipelineConfig.Builder buildPipelineConfig(Context context, a okHttpClient) {
        // None of the FillerCalls calls take a value from context or the client, and none of their
        // results are stored, so the returned builder depends only on the builder chain below.
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        // newBuilder(context) starts the standard Fresco configuration, and setNetworkFetcher
        // replaces the pipeline's default network fetcher with a ClientNetworkFetcher wrapping the
        // supplied client. Fresco builder setters return the same builder, so the chain's result
        // is the object that carries the fetcher setting.
        ImagePipelineConfig.Builder builder2 = ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new ClientNetworkFetcher(okHttpClient));
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        // The caller gets a builder, not a finished ImagePipelineConfig; nothing here calls
        // build(), so a caller that forgets to build and initialize Fresco gets no effect from
        // this fetcher.
        return builder2;
    }
}
