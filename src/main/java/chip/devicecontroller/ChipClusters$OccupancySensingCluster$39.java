/*
 * Decodes a successful occupancy-sensing attribute report with the stored path and passes the
 * result, cast to Integer, to an IntegerAttributeCallback, then makes two Tracer calls. The other
 * constructor path and the base callback go to ReportCallbackImpl.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$OccupancySensingCluster$39 extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.OccupancySensingCluster cluster;
    final ChipAttributePath path;
    final ChipClusters.IntegerAttributeCallback callback;

    ChipClusters$OccupancySensingCluster$39(ChipClusters.OccupancySensingCluster occupancySensingCluster, ChipClusters.BaseAttributeCallback baseAttributeCallback, ChipAttributePath chipAttributePath, ChipAttributePath chipAttributePath2, ChipClusters.IntegerAttributeCallback integerAttributeCallback) {
        super(baseAttributeCallback, chipAttributePath);
        this.cluster = occupancySensingCluster;
        this.path = chipAttributePath2;
        this.callback = integerAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        Object val = ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);
        this.callback.onSuccess((Integer) val);
        // Runs only if decoding, the cast and the callback all completed without throwing.
        Tracer.mark(0);
        Tracer.flush();
    }
}
