/*
 * Delivers a decoded Long attribute value to a LongAttributeCallback when a report succeeds. One
 * constructor path and the base callback go to ReportCallbackImpl, and the other path is kept for
 * decoding. Unlike its siblings, onSuccess runs all of its Tracer calls first and ends with the
 * decode and the callback.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$GroupcastCluster$23 extends ChipClusters.ReportCallbackImpl {
    final ChipClusters.GroupcastCluster cluster;
    /**
     * Path passed to the decoder; it is separate from the one given to super.
     */
    final ChipAttributePath path;
    final ChipClusters.LongAttributeCallback callback;

    ChipClusters$GroupcastCluster$23(ChipClusters.GroupcastCluster groupcastCluster, ChipClusters.BaseAttributeCallback baseAttributeCallback, ChipAttributePath chipAttributePath, ChipAttributePath chipAttributePath2, ChipClusters.LongAttributeCallback longAttributeCallback) {
        super(baseAttributeCallback, chipAttributePath);
        this.cluster = groupcastCluster;
        this.path = chipAttributePath2;
        this.callback = longAttributeCallback;
    }

    @Override
    public void onSuccess(byte[] tlv) {
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        // Reached after every Tracer call above has returned; any exception here or in the
        // callback therefore leaves no later work undone in this method.
        Object val = ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);
        // A null result passes the cast; a value of another type throws ClassCastException before
        // the callback runs.
        this.callback.onSuccess((Long) val);
    }
}
