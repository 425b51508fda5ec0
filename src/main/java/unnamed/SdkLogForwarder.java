/*
 * Adapts the camera toolkit's ILog interface to the common L logger, forwarding each error or info
 * message with its tag unchanged; the error path also runs a fixed sequence of CallPadding calls
 * after logging.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

public class SdkLogForwarder implements ILog {
  /**
   * The message goes to L.e before any CallPadding call, so it is already logged even if a later
   * call throws; the method returns void, so nothing the trailing calls produce reaches the
   * caller.
   */
  @Override
  public void e(String tag, String msg) {
    L.e(tag, msg);
    CallPadding.step();
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
  }

  /**
   * Info messages go straight to L.i with no further calls, unlike the error path.
   */
  @Override
  public void i(String tag, String msg) {
    L.i(tag, msg);
  }
}
