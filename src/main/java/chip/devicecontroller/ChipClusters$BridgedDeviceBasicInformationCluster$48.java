/*
 * Passes a decoded integer attribute to its callback, then makes a fixed run of Tracer calls. The
 * constructor captures the attribute path and the callback. onSuccess decodes the TLV bytes
 * against that path, casts the result to Integer, delivers it, and only then runs the Tracer
 * sequence. The sequence uses only constant arguments and no data from the report.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$BridgedDeviceBasicInformationCluster$48
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.BridgedDeviceBasicInformationCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.IntegerAttributeCallback val$callback;

    /**
     * The decode path comes from attributePath, not basePath.
     */
    ChipClusters$BridgedDeviceBasicInformationCluster$48(ChipClusters.BridgedDeviceBasicInformationCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.IntegerAttributeCallback integerAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = integerAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // The cast throws ClassCastException for a non-Integer result, before the callback or any
        // Tracer call runs. A null result passes through.
        Integer value = (Integer)ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        // The value reaches the callback before any Tracer call, so the callback sees it
        // regardless of the sequence below.
        this.val$callback.onSuccess(value);
        // This sequence runs only if decoding, the cast and the callback all complete without
        // throwing. An exception from any of them skips every call below.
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
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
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
        Tracer.step();
        Tracer.record(0);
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
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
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
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
    }
}
