/*
 * Routes one integer attribute report from the SmokeCoAlarm cluster to an integer callback.
 * onSuccess decodes the TLV payload with the stored path, calls the integer callback with the
 * Integer, and runs further Tracer calls both before and after that delivery.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import unnamed.Tracer;

class ChipClusters$SmokeCoAlarmCluster$39 extends ChipClusters.ReportCallbackImpl {
   /**
    * Enclosing cluster, kept but unused by this class's methods.
    */
   final ChipClusters.SmokeCoAlarmCluster cluster;
   final ChipAttributePath path;
   /**
    * Receiver of the decoded value; onSuccess calls it at most once per report.
    */
   final ChipClusters.IntegerAttributeCallback callback;

   ChipClusters$SmokeCoAlarmCluster$39(ChipClusters.SmokeCoAlarmCluster outer, ChipClusters.BaseAttributeCallback baseCallback, ChipAttributePath reportPath, ChipAttributePath path, ChipClusters.IntegerAttributeCallback integerCallback) {
      super(baseCallback, reportPath);
      this.cluster = outer;
      this.path = path;
      this.callback = integerCallback;
   }

   @Override
   public void onSuccess(byte[] tlv) {
      // These leading Tracer calls take no arguments from the report, so reordering them against
      // the decode would not change the delivered value.
      Tracer.enter();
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
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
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
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.enter();
      Tracer.enter();
      Tracer.mark(0);
      Tracer.enter();
      Tracer.mark(0);
      Tracer.mark(0);
      // The cast fails with ClassCastException for a non-Integer result. In that case neither the
      // callback nor the trailing Tracer calls run.
      Integer value = (Integer)ChipTLVValueDecoder.decodeAttributeValue(this.path, tlv);

      this.callback.onSuccess(value);
      // These calls run only after the callback has returned normally; an exception thrown from
      // the callback skips them.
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
      Tracer.mark(0);
   }
}
