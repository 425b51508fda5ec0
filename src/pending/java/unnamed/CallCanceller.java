/*
 * Cancels at most one call whose request tag matches, searching on the computation scheduler so
 * the caller returns at once and never waits for the cancel.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.a;

public class CallCanceller {

    /**
     * Asynchronously cancels the first queued call, or else the first running call, whose request tag equals the given tag.
     */
    public static void cancelCall(a client, Object tag) {
        ThreadPools.getComputationScheduler().execute(new Runnable() {
            @Override
            public void run() {
                // The return skips the second loop, so a match here means no call from the second
                // list is cancelled.
                for (Call call : client.n().k()) {
                    if (tag.equals(call.D().j())) {
                        call.cancel();
                        return;
                    }
                }
                for (Call call : client.n().m()) {
                    if (tag.equals(call.D().j())) {
                        call.cancel();
                        break;
                    }
                }
            }
        });
    }
}
