/*
 * Handles a successful attribute report by decoding the raw TLV bytes against a stored attribute
 * path and passing the result, cast to a List, to a list-typed attribute callback. The constructor
 * hands one path and a base callback to ReportCallbackImpl and keeps a second path for decoding,
 * so the two paths may differ. In onSuccess, Tracer calls that take nothing from the report run
 * before and after the decode-and-deliver step.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

import unnamed.Tracer;

class ChipClusters$GroupcastCluster$20 extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.GroupcastCluster cluster;
    /**
     * Fourth constructor argument, passed to the decoder on every report; it is not the path
     * handed to the superclass.
     */
    final ChipAttributePath path;
    final ChipClusters.GroupcastCluster.AttributeListAttributeCallback callback;

    /**
     * The first path and the base callback go to ReportCallbackImpl; the second path and the list
     * callback are stored here.
     */
    ChipClusters$GroupcastCluster$20(ChipClusters.GroupcastCluster groupcastCluster, ChipClusters.BaseAttributeCallback baseAttributeCallback, ChipAttributePath chipAttributePath, ChipAttributePath chipAttributePath2, ChipClusters.GroupcastCluster.AttributeListAttributeCallback attributeListAttributeCallback) {
        super(baseAttributeCallback, chipAttributePath);
        this.cluster = groupcastCluster;
        this.path = chipAttributePath2;
        this.callback = attributeListAttributeCallback;
    }

    /**
     * tlv is not checked here for null or length; whatever arrives goes straight to the decoder.
     */
    @Override
    public void onSuccess(byte[] tlv) {
        Tracer.mark(0);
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
        Tracer.mark(0);
        Tracer.mark(0);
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
        Tracer.mark(0);
        Tracer.flush();
        Object val = ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);
        // A null result passes the List cast and reaches the callback as null, while any other
        // non-List value throws ClassCastException before the callback runs.
        this.callback.onSuccess((List) val);
        // The Tracer calls from here down run only if decoding, the cast and callback.onSuccess
        // all complete without throwing.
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
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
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
        Tracer.flush();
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
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
    }
}
