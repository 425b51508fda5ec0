/*
 * Turns a successful attribute report into a List for a list-typed callback: onSuccess decodes the
 * TLV bytes using the path kept from the constructor's fourth argument, casts the result and
 * delivers it. The other path and the base callback go to ReportCallbackImpl. A few Tracer calls
 * that use no report data run first, and a longer run follows delivery.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

import unnamed.Tracer;

class ChipClusters$GroupcastCluster$21 extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.GroupcastCluster cluster;
    /**
     * Path used for decoding; it is kept apart from the path given to super, and the two can
     * differ.
     */
    final ChipAttributePath path;
    final ChipClusters.GroupcastCluster.AttributeListAttributeCallback callback;

    /**
     * The constructor takes two attribute paths: the first goes to the superclass, the second to
     * path.
     */
    ChipClusters$GroupcastCluster$21(ChipClusters.GroupcastCluster groupcastCluster, ChipClusters.BaseAttributeCallback baseAttributeCallback, ChipAttributePath chipAttributePath, ChipAttributePath chipAttributePath2, ChipClusters.GroupcastCluster.AttributeListAttributeCallback attributeListAttributeCallback) {
        super(baseAttributeCallback, chipAttributePath);
        this.cluster = groupcastCluster;
        this.path = chipAttributePath2;
        this.callback = attributeListAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        // The decoder picks how to read tlv from this.path and returns a plain Object that is only
        // cast below.
        Object val = ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);
        // The unchecked cast lets a null result through and throws ClassCastException for any
        // other non-List value, so the callback is skipped in that case.
        this.callback.onSuccess((List) val);
        // Reached only when delivery returned normally; an exception above skips all of these
        // calls.
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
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
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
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
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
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
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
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
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
    }
}
