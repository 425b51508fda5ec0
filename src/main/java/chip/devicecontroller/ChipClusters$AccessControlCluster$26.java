/*
 * Decodes a successful attribute report into an Integer. The constructor keeps the attribute path
 * and the integer callback, and onSuccess decodes the TLV bytes for that path and passes the
 * result to the callback.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

class ChipClusters$AccessControlCluster$26
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.AccessControlCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.IntegerAttributeCallback val$callback;

    ChipClusters$AccessControlCluster$26(ChipClusters.AccessControlCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.IntegerAttributeCallback integerAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = integerAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // A null decode result passes the cast. A non-Integer result throws ClassCastException
        // here, so the callback is never reached.
        Integer value = (Integer)ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        this.val$callback.onSuccess(value);
    }
}
