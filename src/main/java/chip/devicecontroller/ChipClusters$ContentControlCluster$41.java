/*
 * Decodes a successful attribute report into a List. It uses the attribute path captured at
 * construction and passes the list to the accepted-command-list callback.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

class ChipClusters$ContentControlCluster$41
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.ContentControlCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.ContentControlCluster.AcceptedCommandListAttributeCallback val$callback;

    /**
     * Only attributePath is used for decoding.
     */
    ChipClusters$ContentControlCluster$41(ChipClusters.ContentControlCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.ContentControlCluster.AcceptedCommandListAttributeCallback acceptedCommandListAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = acceptedCommandListAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // The raw List cast checks only the container, not its elements. A null passes through,
        // and a non-List result throws ClassCastException before the callback.
        List value = (List)ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        this.val$callback.onSuccess(value);
    }
}
