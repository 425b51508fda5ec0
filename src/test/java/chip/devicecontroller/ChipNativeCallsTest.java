/*
 * Runs controller code under Robolectric with two shadows in place of native methods. One returns
 * a settable list of ICD client records. The other returns handle 42 and records every handle
 * passed to deleteCallback. The second test drives private native-facing methods by reflection,
 * then drops its reference and polls until a deletion is recorded.
 */
package chip.devicecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import chip.devicecontroller.model.InvokeElement;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The controller's native library can't be loaded here; Robolectric shadows stand in for its JNI
 * side (what the library returns and what it is asked to delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "chip.devicecontroller",
        shadows = {ChipNativeCallsTest.NativeIcdClients.class, ChipNativeCallsTest.NativeInvokeCallbacks.class})
public class ChipNativeCallsTest {

    @Implements(ChipICDClient.class)
    public static class NativeIcdClients {
        /**
         * Static, so each test sets it before the lookup, and null is set on purpose to check that
         * lookup returns false.
         */
        static List<ICDClientInfo> clients;

        @Implementation
        protected static List<ICDClientInfo> getICDClientInfo(int index) {
            return clients;
        }
    }

    @Implements(InvokeCallbackJni.class)
    public static class NativeInvokeCallbacks {
        /**
         * A CopyOnWriteArrayList lets the polling loop below read the list while appends may come
         * from another thread.
         */
        static final List<Long> deleted = new CopyOnWriteArrayList<>();

        @Implementation
        protected long newCallback() {
            return 42L;
        }

        @Implementation
        protected static void deleteCallback(long handle) {
            deleted.add(handle);
        }
    }

    @Test
    public void icdPeerLookup() {
        NativeIcdClients.clients = List.of(new ICDClientInfo(5), new ICDClientInfo(9), new ICDClientInfo(12));
        // 9 is in the shadow's list and 7 is not, and the shadow ignores the index argument.
        assertTrue(ChipICDClient.isPeerICDClient(0, 9));
        assertFalse(ChipICDClient.isPeerICDClient(0, 7));
        NativeIcdClients.clients = null;
        assertFalse(ChipICDClient.isPeerICDClient(0, 9));
    }

    @Test
    public void nativeResponsesReachCallbackAndHandleIsDeletedOnceAfterCollection() throws Exception {
        List<String> seen = new ArrayList<>();
        InvokeCallbackJni jni = new InvokeCallbackJni(new InvokeCallback() {
            @Override
            public void onResponse(InvokeElement element, long successCode) {
                seen.add("response " + element.getClusterId() + " " + successCode);
            }

            @Override
            public void onError(Exception e) {
                seen.add("error");
            }

            @Override
            public void onDone() {
                seen.add("done");
            }
        });
        assertEquals(42L, jni.getCallbackHandle());
        Method onResponse = InvokeCallbackJni.class.getDeclaredMethod("onResponse",
                int.class, long.class, long.class, byte[].class, String.class, long.class);
        onResponse.setAccessible(true);
        // The assertion below shows that the third argument becomes the element's cluster id and
        // the last argument becomes the success code.
        onResponse.invoke(jni, 1, 1L, 6L, new byte[0], "1/6/1", 0L);
        Method onDone = InvokeCallbackJni.class.getDeclaredMethod("onDone");
        onDone.setAccessible(true);
        onDone.invoke(jni);
        assertEquals(List.of("response 6 0", "done"), seen);

        // Dropping the only reference makes the wrapper collectable, which is what must lead to
        // deleteCallback.
        jni = null;
        // Polls at most 250 times with 20 ms sleeps, about five seconds, and stops at the first
        // recorded deletion. The retries are needed because System.gc is only a request.
        for (int i = 0; i < 250 && NativeInvokeCallbacks.deleted.isEmpty(); i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertEquals(List.of(42L), NativeInvokeCallbacks.deleted);
    }
}
