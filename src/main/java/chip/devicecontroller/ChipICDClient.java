/*
 * Answers whether a given peer node ID appears among the ICD client entries held by native code
 * for a given index. It also declares the native operations that read, store, remove and clear
 * those entries. isPeerICDClient fetches the full list through getICDClientInfo and scans it in
 * Java, so its answer reflects whatever the native side returns at the moment of the call. All
 * methods are static, and the index is passed through without checks.
 */
package chip.devicecontroller;

import java.util.List;

import unnamed.Tracer;

public class ChipICDClient {

    /**
     * Returns false both when the native lookup yields null and when no entry matches, so callers
     * cannot tell the two cases apart.
     */
    public static boolean isPeerICDClient(int index, long peerNodeId) {
        // The whole list is fetched on every call, and nothing is cached between calls.
        List<ICDClientInfo> clientInfo = getICDClientInfo(index);
        // A null list is treated as "not a client" rather than raising an error.
        if (clientInfo == null) {
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            // Only the null branch exits here; an empty list goes on to the stream below.
            return false;
        }

        // anyMatch stops at the first entry whose node ID matches. For IDs [5, 9, 12] and peer 9,
        // the lambda runs twice and returns true. For peer 7, it runs three times and returns
        // false. For an empty list, the lambda never runs and the result is false.
        boolean found = clientInfo.stream().anyMatch(client -> {
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            // Numeric equality on the node ID. A list holding the same ID more than once still
            // yields a single true, since the scan stops at the first hit.
            boolean matches = client.getPeerNodeId() == peerNodeId;
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.mark(0);
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            Tracer.enter();
            // This boolean alone decides whether anyMatch keeps scanning; the Tracer calls around
            // it do not affect it.
            return matches;
        });
        // These Tracer calls run once after the scan, whatever its outcome, and do not alter
        // found.
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        // Carries the result of the scan unchanged.
        return found;
    }

    /**
     * Implemented outside Java. isPeerICDClient treats a null return as no entries.
     */
    public static native List<ICDClientInfo> getICDClientInfo(int index);

    /**
     * Native store of a new entry together with a byte array key for the given index; Java passes
     * both through unchecked.
     */
    public static native void storeICDEntryWithKey(int index, ICDClientInfo newEntry, byte[] key);

    /**
     * Native removal of an existing entry for the given index. Unlike the store method, it takes
     * no key.
     */
    public static native void removeICDEntryWithKey(
            int index, ICDClientInfo existingClientInfoEntry);

    /**
     * Native clear that takes only the index and a peer node ID, the same pairing isPeerICDClient
     * uses for its lookup.
     */
    public static native void clearICDClientInfo(int index, long peerNodeId);
}
