/*
 * Decodes a list attribute and delivers it to the generated-command-list callback, then makes a
 * fixed run of Tracer calls. The constructor captures the attribute path and the callback.
 * onSuccess decodes the TLV bytes against that path, casts the result to a raw List, passes it on,
 * and only then runs the Tracer sequence, which takes constant arguments and no data from the
 * report.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

import unnamed.Tracer;

class ChipClusters$ContentControlCluster$39
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.ContentControlCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.ContentControlCluster.GeneratedCommandListAttributeCallback val$callback;

    /**
     * Decoding uses attributePath, while basePath goes to the superclass.
     */
    ChipClusters$ContentControlCluster$39(ChipClusters.ContentControlCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.ContentControlCluster.GeneratedCommandListAttributeCallback generatedCommandListAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = generatedCommandListAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // The cast to raw List checks the container type only. A null result passes, and a
        // non-List result throws ClassCastException, skipping both the callback and the calls
        // below.
        List value = (List)ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        // Delivery happens before any Tracer call, so the callback receives the list whether or
        // not the later calls complete.
        this.val$callback.onSuccess(value);
        // These calls run only after the callback returns normally. An exception from decoding,
        // the cast or the callback skips all of them.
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
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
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
        Tracer.step();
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
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
    }
}
