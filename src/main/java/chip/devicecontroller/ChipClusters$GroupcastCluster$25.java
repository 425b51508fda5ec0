/*
 * Handles a successful attribute report by decoding its TLV bytes with a stored path and passing
 * the value, cast to Integer, to an IntegerAttributeCallback. The constructor forwards one path
 * and the base callback to ReportCallbackImpl and keeps a second path for decoding. Most of the
 * Tracer calls in onSuccess come before the decode, and a shorter run follows delivery; none of
 * them reads the report.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$GroupcastCluster$25 extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.GroupcastCluster cluster;
    /**
     * Path used to decode; it is the constructor's fourth argument, not the third.
     */
    final ChipAttributePath path;
    final ChipClusters.IntegerAttributeCallback callback;

    ChipClusters$GroupcastCluster$25(ChipClusters.GroupcastCluster groupcastCluster, ChipClusters.BaseAttributeCallback baseAttributeCallback, ChipAttributePath chipAttributePath, ChipAttributePath chipAttributePath2, ChipClusters.IntegerAttributeCallback integerAttributeCallback) {
        super(baseAttributeCallback, chipAttributePath);
        this.cluster = groupcastCluster;
        this.path = chipAttributePath2;
        this.callback = integerAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        // tlv is decoded as received, with no null or empty check, using this.path.
        Object val = ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);
        // A null result passes the cast; any non-Integer value throws ClassCastException and the
        // callback is not reached.
        this.callback.onSuccess((Integer) val);
        // These trailing calls run only if delivery completed without an exception.
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
    }
}
