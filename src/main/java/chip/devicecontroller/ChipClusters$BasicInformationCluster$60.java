/*
 * Decodes a successful attribute report into an Integer. It decodes the TLV bytes against the
 * attribute path captured at construction and passes the value to the integer callback, also
 * captured at construction.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

class ChipClusters$BasicInformationCluster$60
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.BasicInformationCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.IntegerAttributeCallback val$callback;

    /**
     * Only attributePath is used for decoding.
     */
    ChipClusters$BasicInformationCluster$60(ChipClusters.BasicInformationCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.IntegerAttributeCallback integerAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = integerAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // A non-Integer result makes this cast throw, so the callback is not called. A null result
        // goes through unchanged.
        Integer value = (Integer)ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        this.val$callback.onSuccess(value);
    }
}
