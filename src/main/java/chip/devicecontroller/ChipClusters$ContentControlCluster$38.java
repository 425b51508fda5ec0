/*
 * Decodes a list-valued attribute report and hands the list to a typed callback. The constructor
 * stores the attribute path and the callback. onSuccess runs a fixed series of Tracer calls, then
 * decodes the TLV bytes against the stored path, casts the result to List and delivers it. The
 * Tracer calls use neither the report bytes nor the decoded list.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

import unnamed.Tracer;

class ChipClusters$ContentControlCluster$38
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.ContentControlCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.ContentControlCluster.BlockContentTimeWindowAttributeCallback val$callback;

    /**
     * The decoder sees attributePath, not basePath.
     */
    ChipClusters$ContentControlCluster$38(ChipClusters.ContentControlCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.ContentControlCluster.BlockContentTimeWindowAttributeCallback blockContentTimeWindowAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = blockContentTimeWindowAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // This series always runs before decoding, with constant arguments. If any call throws,
        // the report is never decoded and the callback is never invoked.
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        // The decoder yields an Object. Its type is checked only by the List cast on the next
        // line.
        Object value = ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        // The raw List cast checks only the container type, not the element types. A null reaches
        // the callback as null, and any non-List result throws ClassCastException before delivery.
        this.val$callback.onSuccess((List)value);
    }
}
