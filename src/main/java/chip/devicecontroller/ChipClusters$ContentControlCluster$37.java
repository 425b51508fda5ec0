/*
 * Decodes a successful attribute report into a List. It uses the attribute path captured at
 * construction and passes the list to the block-content-time-window callback.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

class ChipClusters$ContentControlCluster$37
extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.ContentControlCluster this$0;
    final ChipAttributePath val$path;
    final ChipClusters.ContentControlCluster.BlockContentTimeWindowAttributeCallback val$callback;

    /**
     * basePath goes only to the superclass, while decoding uses attributePath.
     */
    ChipClusters$ContentControlCluster$37(ChipClusters.ContentControlCluster cluster, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath basePath, ChipAttributePath attributePath, ChipClusters.ContentControlCluster.BlockContentTimeWindowAttributeCallback blockContentTimeWindowAttributeCallback) {
        super(baseCallback, basePath);
        this.this$0 = cluster;
        this.val$path = attributePath;
        this.val$callback = blockContentTimeWindowAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        // The cast is to the raw List type, so only the container type is checked, not its
        // elements. A null passes through, and a non-List result throws ClassCastException.
        List value = (List)ChipTLVValueDecoder.decodeAttributeValue(this.val$path, tlv);
        this.val$callback.onSuccess(value);
    }
}
