/*
 * Runs each request task on the Executor returned by ThingP2PSdk.getP2PBuilder().getExecutor() when that
 * call gives one, and otherwise falls back to the Business default.
 */
package unnamed;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.p2p.ThingP2PSdk;

import java.util.concurrent.Executor;

public class P2PBusiness extends Business {
   @Override
   public void runRequestTask(Runnable runnable) {
      Executor executor = ThingP2PSdk.getP2PBuilder().getExecutor();
      if (executor != null) {
         executor.execute(runnable);
      } else {
         super.runRequestTask(runnable);
      }

   }
}
