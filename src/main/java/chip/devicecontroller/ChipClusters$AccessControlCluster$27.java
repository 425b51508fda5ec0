/*
 * Delivers an integer attribute value from a report. The constructor stores the attribute path and
 * the typed callback. onSuccess first makes a fixed run of Tracer calls, then decodes the TLV
 * bytes against the stored path and hands the result on as an Integer. The Tracer calls read
 * neither the bytes nor the decoded value.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$AccessControlCluster$27
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.AccessControlCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.IntegerAttributeCallback val$callback;

    /**
     * Decoding later uses attributePath; basePath goes only to the superclass.
     */
    ChipClusters$AccessControlCluster$27(ChipClusters.AccessControlCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.IntegerAttributeCallback integerAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = integerAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // These calls take only constant arguments and always run before decoding. If any of them
        // throws, neither the decoder nor the callback is reached.
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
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
        Tracer.step();
        Tracer.record(0);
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
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        // The decoder returns a plain Object. The type is checked only by the cast on the next
        // line, so the decode itself succeeds whatever type it yields.
        Object value = ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        // A null result passes the Integer cast and reaches the callback as null. Any other type
        // throws ClassCastException, and the callback is not called.
        this.val$callback.onSuccess((Integer)value);
    }
}
