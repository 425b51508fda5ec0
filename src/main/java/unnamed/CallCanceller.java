/*
 * Cancels at most one call whose request tag matches, searching on the computation scheduler so
 * the caller returns at once and never waits for the cancel.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class CallCanceller {

    /**
     * Asynchronously cancels the first queued call, or else the first running call, whose request tag equals the given tag.
     */
    public static void cancelCall(OkHttpClient client, Object tag) {
        Schedulers.getComputationScheduler().execute(new Runnable() {
            @Override
            public void run() {
                // The return skips the second loop, so a match here means no call from the second
                // list is cancelled.
                for (Call call : client.dispatcher().queuedCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                        return;
                    }
                }
                for (Call call : client.dispatcher().runningCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                        break;
                    }
                }
            }
        });
    }
}
