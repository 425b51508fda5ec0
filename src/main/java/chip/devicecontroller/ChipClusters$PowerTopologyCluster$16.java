/*
 * Same integer-report callback shape for another PowerTopology attribute: onSuccess decodes the
 * TLV payload with the stored path and hands the Integer to the integer callback.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$PowerTopologyCluster$16 extends ChipClusters.ReportCallbackImpl {
   final ChipClusters.PowerTopologyCluster cluster;
   final ChipAttributePath path;
   final ChipClusters.IntegerAttributeCallback callback;

   ChipClusters$PowerTopologyCluster$16(ChipClusters.PowerTopologyCluster outer, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath reportPath, ChipAttributePath path, ChipClusters.IntegerAttributeCallback integerCallback) {
      super(baseCallback, reportPath);
      this.cluster = outer;
      this.path = path;
      this.callback = integerCallback;
   }

   @Override
   public void onSuccess(byte[] tlv) {
      // Here every Tracer call runs before decoding, so the callback is reached only after they
      // all return.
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
      Tracer.enter();
      Tracer.enter();
      // A non-Integer decode result fails this cast, and the callback is then never called.
      Integer value = (Integer)ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);

      this.callback.onSuccess(value);
   }
}
