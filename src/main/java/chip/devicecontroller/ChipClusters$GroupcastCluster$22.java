/*
 * Decodes a successful attribute report into a Long and passes it to a LongAttributeCallback. The
 * constructor passes one path and the base callback to ReportCallbackImpl and keeps the other for
 * decoding. In onSuccess a single Tracer.mark runs first, then the decode and delivery, then a run
 * of Tracer calls that use nothing from the report.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$GroupcastCluster$22 extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.GroupcastCluster cluster;
    /**
     * Attribute path that selects how onSuccess decodes the TLV bytes.
     */
    final ChipAttributePath path;
    final ChipClusters.LongAttributeCallback callback;

    ChipClusters$GroupcastCluster$22(ChipClusters.GroupcastCluster groupcastCluster, ChipClusters.BaseAttributeCallback baseAttributeCallback, ChipAttributePath chipAttributePath, ChipAttributePath chipAttributePath2, ChipClusters.LongAttributeCallback longAttributeCallback) {
        super(baseAttributeCallback, chipAttributePath);
        this.cluster = groupcastCluster;
        this.path = chipAttributePath2;
        this.callback = longAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        Tracer.mark(0);
        // No check is made on tlv, so null or empty input reaches the decoder unchanged.
        Object val = ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);
        // A null result survives the Long cast; any other non-Long value throws ClassCastException
        // and the callback is not called.
        this.callback.onSuccess((Long) val);
        // The remaining calls run only after the callback returns without throwing.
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
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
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
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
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
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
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
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
    }
}
