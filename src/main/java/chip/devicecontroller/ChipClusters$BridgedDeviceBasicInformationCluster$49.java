/*
 * Decodes a successful attribute report into an Integer. It decodes the TLV bytes with the
 * attribute path captured at construction and gives the value to the integer callback.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

class ChipClusters$BridgedDeviceBasicInformationCluster$49
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.BridgedDeviceBasicInformationCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.IntegerAttributeCallback val$callback;

    /**
     * Only attributePath is used when decoding.
     */
    ChipClusters$BridgedDeviceBasicInformationCluster$49(ChipClusters.BridgedDeviceBasicInformationCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.IntegerAttributeCallback integerAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = integerAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // A null result passes the cast unchanged. Any non-Integer result throws
        // ClassCastException, and the callback never sees it.
        Integer value = (Integer)ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        this.val$callback.onSuccess(value);
    }
}
