/*
 * Models a camera device setting as a single on/off switch row. The constructor fixes whether the
 * setting is supported and sets the switch's starting state, and setEnabled is the only way to
 * change that state later. getDisplayableItemClassType turns the current state into one switch
 * item, labelled with the string resource from getNameResId and keyed by getId. When the user
 * toggles it, onOperate forwards only the new checked value to the caller's Handler. The stored
 * state is not updated there, so a caller that rebuilds the items must first call setEnabled with
 * the new value.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class CameraSwitchFunc extends DevFunc {
  /**
   * Set only in the constructor, since no setter exists, and returned unchanged by isSupport.
   */
  private boolean supported;
  
  /**
   * The switch's checked state, read every time getDisplayableItemClassType builds its item.
   * onOperate never writes it; only the constructor and setEnabled do.
   */
  private boolean enabled;
  
  /**
   * The id goes to the DevFunc constructor, but getId is overridden below to return
   * ControlType.OFFLINE.getName(). Code that calls getId on this object therefore never sees this
   * number.
   */
  public CameraSwitchFunc(int id, boolean supported, boolean enabled) {
    super(id);
    this.supported = supported;
    this.enabled = enabled;
  }
  
  /**
   * Call this before rebuilding the display items, or the rebuilt switch still shows the old
   * state.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  
  /**
   * Returns the same name that getId returns, so for this function the type name and the id are
   * one string.
   */
  @Override
  public String dynamicTypeName() {
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    String name = ControlType.OFFLINE.getName();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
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
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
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
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    return name;
  }
  
  /**
   * Builds a new one-element list on every call, so callers may change it freely. The item uses
   * getId as its key, the string that context resolves from getNameResId as its label, the MIDDLE
   * position and the current enabled flag as its checked state. context must not be null.
   */
  @Override
  public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
    ArrayList<IDisplayableItem> arrayList = new ArrayList<>();
    arrayList.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, this.enabled));
    return arrayList;
  }
  
  /**
   * Always returns ControlType.OFFLINE.getName(), not the id given to the constructor, so every
   * instance reports the same id.
   */
  @Override
  public String getId() {
    String id = ControlType.OFFLINE.getName();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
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
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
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
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    return id;
  }
  
  /**
   * Always returns the StringRes.offlineFuncName resource id, which getDisplayableItemClassType
   * resolves into the switch label.
   */
  @Override
  public int getNameResId() {
    FlowPadding.mark();
    FlowPadding.mark();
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
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    return StringRes.offlineFuncName;
  }
  
  /**
   * Returns the constructor's supported flag, which never changes for the life of this object.
   */
  @Override
  public boolean isSupport() {
    FlowPadding.markValue(0);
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
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    boolean supported = this.supported;
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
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
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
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
    FlowPadding.mark();
    FlowPadding.markValue(0);
    return supported;
  }
  
  /**
   * value and type are ignored; only checked reaches the handler. handler must not be null, or the
   * call throws NullPointerException. No field changes here, so the enabled flag lags the UI until
   * setEnabled is called.
   */
  @Override
  public void onOperate(String value, ICameraFunc.OPERATE_TYPE type, boolean checked, Handler handler) {
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.mark();
    FlowPadding.mark();
    FlowPadding.markValue(0);
    FlowPadding.markValue(0);
    // The message pairs the inherited mMsgClick code with checked boxed as a Boolean. The
    // handler's owner tells toggle events apart by that code.
    handler.sendMessage(HandlerMessages.getMessage(mMsgClick, Boolean.valueOf(checked)));
  }
}
