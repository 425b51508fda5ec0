/*
 * Delivers a decoded list attribute to the generated-command-list callback. onSuccess makes a
 * fixed run of Tracer calls with constant arguments, then decodes the TLV bytes against the path
 * stored by the constructor and passes the result, cast to a raw List, to the stored callback.
 * Nothing in the Tracer run depends on the report contents.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

import unnamed.Tracer;

class ChipClusters$ContentControlCluster$40
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.ContentControlCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.ContentControlCluster.GeneratedCommandListAttributeCallback val$callback;

    /**
     * Of the two paths, only attributePath is used for decoding.
     */
    ChipClusters$ContentControlCluster$40(ChipClusters.ContentControlCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.ContentControlCluster.GeneratedCommandListAttributeCallback generatedCommandListAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = generatedCommandListAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // This run always completes before decoding begins. If any call here throws, the decoder
        // and callback are never reached.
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
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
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
        Tracer.step();
        // Decoding is keyed by val$path. The Object it returns is checked only by the List cast on
        // the next line.
        Object value = ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        // The raw List cast verifies the container type but not its elements. A null passes to the
        // callback, and any other type throws ClassCastException before the callback is called.
        this.val$callback.onSuccess((List)value);
    }
}
