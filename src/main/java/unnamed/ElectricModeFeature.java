/*
 * Supplies one entry in a camera's settings list: a read-only row showing the device's current
 * electric mode. The device manager passed to the constructor is kept by the parent class as
 * mqttDeviceManager, and all device state is read from it. isSupport decides whether the row
 * applies, and getDisplayableItemClassType builds it. That row is labelled through getLabel, which
 * uses getNameResId, and its subtitle is chosen from the manager's F1 value. getId gives the key
 * that ties the row to this feature, and onOperate reacts to nothing, so the row only displays
 * state.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class ElectricModeFeature extends CameraFunc {

	/**
	 * Hands the device manager to CameraFunc, which stores it as mqttDeviceManager for isSupport
	 * and getDisplayableItemClassType; a null manager is accepted here, and isSupport then reports
	 * false.
	 */
	public ElectricModeFeature(IThingMqttCameraDeviceManager iThingMqttCameraDeviceManager) {
		super(iThingMqttCameraDeviceManager);
	}

	/**
	 * Turns the resource id from getNameResId into text for the given Context, so the row title
	 * follows the app's current locale. Any change to getNameResId changes this label.
	 */
	String getLabel(Context context) {
		return context.getString(getNameResId());
	}

	/**
	 * Builds a list that always holds exactly one item, a check-click row whose id is getId(),
	 * whose title is getLabel(context) and whose subtitle names the current mode. It uses the
	 * MIDDLE position, CHECK_STATUS.NONE and false for the last flag, so no check mark is drawn.
	 */
	@Override
	public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
		ArrayList items = new ArrayList();
		// F1() may return any object, so it is turned into text with String.valueOf and then
		// parsed. A result that is not a decimal integer, including the text "null", makes
		// parseInt throw NumberFormatException. A null mqttDeviceManager throws
		// NullPointerException before that.
		int mode = Integer.parseInt(String.valueOf(this.mqttDeviceManager.F1()));
		String modeText = null;
		// Only 0 and 1 have labels: 0 gives the O3 string, and 1, for example from F1() returning
		// "1", gives P3. Any other number such as 2 leaves modeText null, and the row is built with no
		// subtitle text.
		if (mode == 0) {
			modeText = context.getString(ResourceIds20.O3);
		} else if (mode == 1) {
			modeText = context.getString(ResourceIds20.P3);
		}
		// The id from getId() goes into the row so that a click on it can be routed back to this
		// feature by that key.
		items.add(DelegateUtil.generateCheckClickItem(getId(), getLabel(context), modeText, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, false));
		return items;
	}

	/**
	 * Returns the name of the ELECTRIC_MODE constant from CameraDpConfig.CameraDpType, so the id
	 * always matches that enum entry's name. Renaming the constant changes the id that rows and
	 * callers compare against.
	 */
	@Override
	public String getId() {
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		// Enum name() returns the declared identifier, so the value is fixed for a given build and
		// doesn't depend on the device.
		return CameraDpTypes.CameraDpType.ELECTRIC_MODE.name();
	}

	/**
	 * Returns the string resource used as the row title; getLabel resolves it, so both must stay
	 * in step.
	 */
	@Override
	public int getNameResId() {
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		// The id is read from ResourceIds20.N3 and is returned unchanged at the end of the method.
		int nameResId = ResourceIds20.N3;
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		return nameResId;
	}

	/**
	 * Reports whether the electric-mode row should be shown. The method checks mqttDeviceManager
	 * for null first, so a feature built without a manager reports false instead of throwing.
	 */
	@Override
	public boolean isSupport() {
		IThingMqttCameraDeviceManager manager = this.mqttDeviceManager;
		// Short-circuit evaluation means u2() is only called when a manager exists, and its answer
		// alone decides support.
		boolean supported = manager != null && manager.u2();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		// Returns the value computed before the Tracer calls. None of those calls assigns to supported.
		return supported;
	}

	/**
	 * Ignores the id, operate type, flag and handler and posts nothing to the handler, so
	 * selecting the row changes no device state. Anything that must happen on a click has to be
	 * added here.
	 */
	@Override
	public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean value, Handler handler) {
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
	}
}
