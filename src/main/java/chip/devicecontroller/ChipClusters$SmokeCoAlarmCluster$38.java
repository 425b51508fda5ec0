/*
 * Routes one integer attribute report from the SmokeCoAlarm cluster to an integer callback. The
 * base callback and report path go to the superclass, and onSuccess decodes the TLV bytes using
 * the stored path before delivering an Integer.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$SmokeCoAlarmCluster$38 extends ChipClusters.ReportCallbackImpl {
   /**
    * Reference to the enclosing cluster, stored but not read by onSuccess.
    */
   final ChipClusters.SmokeCoAlarmCluster cluster;
   /**
    * Decoding path, supplied separately from the reportPath handed to the superclass.
    */
   final ChipAttributePath path;
   final ChipClusters.IntegerAttributeCallback callback;

   ChipClusters$SmokeCoAlarmCluster$38(ChipClusters.SmokeCoAlarmCluster outer, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath reportPath, ChipAttributePath path, ChipClusters.IntegerAttributeCallback integerCallback) {
      super(baseCallback, reportPath);
      this.cluster = outer;
      this.path = path;
      this.callback = integerCallback;
   }

   @Override
   public void onSuccess(byte[] tlv) {
      // All the Tracer calls in this method come before decoding and use neither tlv nor path, so
      // they do not change what the callback receives.
      Tracer.mark(0);
      Tracer.enter();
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
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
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
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      // The decoder's result is cast straight to Integer. A wrong type throws here, so the
      // callback below runs only on a successful cast.
      Integer value = (Integer)ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);

      this.callback.onSuccess(value);
   }
}
