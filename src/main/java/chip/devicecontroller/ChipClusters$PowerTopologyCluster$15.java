/*
 * Routes one integer attribute report from the PowerTopology cluster to a caller's integer
 * callback. The superclass gets the base callback and report path. When data arrives, onSuccess
 * decodes the raw TLV bytes against the separately stored attribute path and passes the result to
 * the integer callback. The enclosing cluster reference is kept alongside but never read.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$PowerTopologyCluster$15 extends ChipClusters.ReportCallbackImpl {
   /**
    * Kept so the instance holds its enclosing cluster; no method here reads it.
    */
   final ChipClusters.PowerTopologyCluster cluster;
   /**
    * Path the decoder uses. The constructor receives it apart from reportPath, which goes only to
    * the superclass.
    */
   final ChipAttributePath path;
   final ChipClusters.IntegerAttributeCallback callback;

   ChipClusters$PowerTopologyCluster$15(ChipClusters.PowerTopologyCluster outer, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath reportPath, ChipAttributePath path, ChipClusters.IntegerAttributeCallback integerCallback) {
      super(baseCallback, reportPath);
      this.cluster = outer;
      this.path = path;
      this.callback = integerCallback;
   }

   @Override
   public void onSuccess(byte[] tlv) {
      // The cast expects an Integer for this path. Any other non-null type throws
      // ClassCastException before the callback runs, and a null result passes through unchanged as
      // null.
      Integer value = (Integer) ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);

      // The callback fires before the trailing Tracer calls. Those calls take nothing from the
      // decoded value and return nothing this method uses, so the callback's argument is settled
      // at this point.
      this.callback.onSuccess(value);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
   }
}
