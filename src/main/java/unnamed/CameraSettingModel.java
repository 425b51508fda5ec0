/*
 * Builds the displayable list items for a single camera function and forwards operations on those
 * items back to it. The constructor creates one CameraFuncItem from the inherited mMQTTCamera, the
 * device id, the settings map and the product id, then applies the default value.
 * getDisplayableItems() turns the supported functions into items, and onOperate() routes an
 * operation by item id to the owning function, passing it the inherited mHandler. Both walk the
 * same cameraFuncs list, which only initFuncs fills.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.contract.CameraSettingCommonEnumContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CameraSettingModel extends BaseCameraPresenter implements CameraSettingCommonEnumContract.ICameraSettingCommonEnumModel {
   /**
    * Filled once by initFuncs and not changed afterwards, so getDisplayableItems() and onOperate()
    * always see the same single function.
    */
   private final List<ICameraFunc> cameraFuncs;
   /**
    * Reused across calls to getDisplayableItems(): it is cleared and refilled each time, so a list
    * returned earlier changes on the next call.
    */
   private final List<IDisplayableItem> displayItems;
   private final String defaultValue;
   private final String deviceId;
   private final HashMap<String, String> settings;
   private final String productId;

   public CameraSettingModel(Context context, String devId, SafeHandler handler, String deviceId, HashMap<String, String> settings, String defaultValue, String productId) {
      super(context, devId, handler);
      this.cameraFuncs = new ArrayList();
      this.displayItems = new ArrayList();
      this.deviceId = deviceId;
      this.settings = settings;
      this.defaultValue = defaultValue;
      this.productId = productId;
      // Must stay after the assignments above, because initFuncs reads deviceId, settings,
      // productId and defaultValue.
      this.initFuncs();
   }

   private void initFuncs() {
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      CameraFuncItem funcItem = new CameraFuncItem(this.mMQTTCamera, this.deviceId, this.settings, this.productId);
      // The default value is set before the item is added, so it is already in place when
      // getDisplayableItems() or onOperate() first reach it.
      funcItem.setDefaultValue(this.defaultValue);
      this.cameraFuncs.add(funcItem);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
   }

   @Override
   public List<IDisplayableItem> getDisplayableItems() {
      this.displayItems.clear();
      Iterator iterator = this.cameraFuncs.iterator();

      while(iterator.hasNext()) {
         ICameraFunc func = (ICameraFunc)iterator.next();
         // Unsupported functions contribute no items; with none supported the returned list is
         // empty.
         if (func.isSupport()) {
            this.displayItems.addAll(func.getDisplayableItemClassType(this.mContext));
         }
      }

      return this.displayItems;
   }

   @Override
   public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean value) {
      Iterator iterator = this.cameraFuncs.iterator();

      while(iterator.hasNext()) {
         ICameraFunc func = (ICameraFunc)iterator.next();
         boolean matches;
         // A function matches on its exact id or on any id it prefixes, so a function with id
         // "abc" also takes "abc_1"; id must not be null, since startsWith would then throw.
         if (func.getId().equals(id)) {
            matches = true;
         } else {
            matches = id.startsWith(func.getId());
         }

         if (matches) {
            func.onOperate(id, type, value, this.mHandler);
            // Only the first matching function in list order is operated; an id that matches none
            // is ignored.
            break;
         }
      }

      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
   }
}
