/*
 * Tells the app's registered device service that a group was added. It looks the service up in
 * ServiceManager by its class name and calls onGroupAdd with the given id. If no service is
 * registered, nothing happens and nothing is queued for later. The class has no state, and nothing
 * needs to be called before it.
 */
package unnamed;

import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener;

public class GroupAddNotifier {
  /**
   * groupId is passed through unchanged; nothing here checks its range or sign.
   */
  public static void notifyGroupAdd(long groupId) {
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    // The key is AbsDeviceService's fully qualified class name. The cast throws ClassCastException
    // if something of another type is registered under that key. Assigning the result to
    // OnDeviceServiceListener compiles only because AbsDeviceService implements that interface.
    OnDeviceServiceListener listener = (AbsDeviceService) ServiceManager.getInstance().findService(AbsDeviceService.class.getName());
    // If no service is registered, the notification is silently dropped. Callers get no error and
    // no retry.
    if (listener != null)
      listener.onGroupAdd(groupId); 
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
  }
}
