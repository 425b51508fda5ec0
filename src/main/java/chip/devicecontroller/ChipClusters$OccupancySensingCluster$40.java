/*
 * Decodes a successful occupancy-sensing attribute report using the stored second path and passes
 * the result, cast to Integer, to an IntegerAttributeCallback. The first path and the base
 * callback go to ReportCallbackImpl.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

class ChipClusters$OccupancySensingCluster$40 extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.OccupancySensingCluster cluster;
    final ChipAttributePath path;
    final ChipClusters.IntegerAttributeCallback callback;

    ChipClusters$OccupancySensingCluster$40(ChipClusters.OccupancySensingCluster occupancySensingCluster, ChipClusters.BaseAttributeCallback baseAttributeCallback, ChipAttributePath chipAttributePath, ChipAttributePath chipAttributePath2, ChipClusters.IntegerAttributeCallback integerAttributeCallback) {
        super(baseAttributeCallback, chipAttributePath);
        this.cluster = occupancySensingCluster;
        this.path = chipAttributePath2;
        this.callback = integerAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        Object val = ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);
        // A null result passes the cast; any other non-Integer value throws ClassCastException
        // before the callback runs.
        this.callback.onSuccess((Integer) val);
    }
}
