/*
 * Decodes a list attribute for the accepted-command-list callback, with fixed Tracer runs before
 * and after delivery. The constructor stores the attribute path and callback. onSuccess runs the
 * leading Tracer calls, decodes the TLV bytes against the stored path, casts the result to a raw
 * List, delivers it, then runs a short trailing sequence. The Tracer calls take only constant
 * arguments.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

import unnamed.Tracer;

class ChipClusters$ContentControlCluster$42
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.ContentControlCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.ContentControlCluster.AcceptedCommandListAttributeCallback val$callback;

    /**
     * basePath goes only to the superclass.
     */
    ChipClusters$ContentControlCluster$42(ChipClusters.ContentControlCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.ContentControlCluster.AcceptedCommandListAttributeCallback acceptedCommandListAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = acceptedCommandListAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // This leading run always executes before decoding. An exception from any call here means
        // the report is never decoded or delivered.
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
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
        Object value = ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        // A null result reaches the callback unchanged. A non-List result throws
        // ClassCastException, so both the callback and the trailing calls are skipped.
        this.val$callback.onSuccess((List)value);
        // These calls run only after the callback returns normally, and they are skipped if it
        // throws.
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
    }
}
