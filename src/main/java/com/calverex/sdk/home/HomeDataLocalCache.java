/*
 * Keeps one shared access point for locally held home data and hands each request to one of three
 * stores. cache.HomeDataLocalCache holds the home list and is read and cleared here. HomeDeviceGroupStore
 * answers the hidden device and group queries. The dataStore repository serves the product
 * reference and standard config lookups and also takes the writes for home devices and hidden
 * entries. Reads go straight to the other stores' shared instances, while callback lookups and
 * writes go through dataStore, which is created once with the application object when the
 * singleton is first built. Callers reach everything through getInstance, and the callback methods
 * return nothing directly; their results arrive only through the callback.
 */
package com.calverex.sdk.home;

import android.annotation.SuppressLint;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.home.IThingHomeDataLocalCache;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.Tracer;

@SuppressLint({"ThingCheckDestroy"})
public class HomeDataLocalCache implements IThingHomeDataLocalCache {
   // The field is volatile so that the double-checked creation in getInstance publishes a fully
   // built object, which a thread reading it outside the lock would otherwise not be guaranteed to
   // see.
   public static volatile HomeDataLocalCache instance;
   // The field initializer runs inside the private-default constructor, so
   // ThingBaseSdk.getApplication() must already return the application when getInstance is first
   // called; there is one repository per process because the class is only built once.
   public final ProductConfigRepository dataStore = new ProductConfigRepository(ThingBaseSdk.getApplication());

   // Double-checked locking makes the unlocked first check cheap after creation, and the second
   // check inside the class lock stops two threads that both saw null from each constructing an
   // instance.
   public static HomeDataLocalCache getInstance() {
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      if (instance == null) {
         synchronized(HomeDataLocalCache.class) {
            if (instance == null) {
               instance = new HomeDataLocalCache();
            }
         }
      }

      return instance;
   }

   // Clears only the shared home list; hidden device and group data and dataStore are untouched,
   // so getHomeListLocalCache returns null afterwards until that list is filled again.
   public void clearHomeCache() {
      com.calverex.sdk.home.cache.HomeDataLocalCache.getInstance().clear();
      Tracer.tick();
      Tracer.touch(0);
   }

   @Override
   public ArrayList<DeviceAndGroupInHomeBean> getHidedDeviceGroupListCache(Long homeId) {
      // The raw List from the store is copied into a new ArrayList so the caller gets the declared
      // type and can change the list's contents without changing the store's list, although the
      // element objects are still shared.
      List list = HomeDeviceGroupStore.getInstance().getHidedDeviceGroupList(homeId);
      // A null from the store comes back as null rather than an empty list, so callers must
      // null-check; for example, a stored list of three entries returns a new three-element list.
      return list != null ? new ArrayList(list) : null;
   }

   @Override
   public synchronized List<HomeBean> getHomeListLocalCache() {
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      List<HomeResponseBean> list = com.calverex.sdk.home.cache.HomeDataLocalCache.getInstance().getHomeList();
      // Both a null list and an empty list give null; for example, size 0 gives null, while size 2
      // gives the two entries converted to HomeBean by HomeBeanConverter.
      return list != null && list.size() > 0 ? HomeBeanConverter.toHomeBeans(list) : null;
   }

   @Override
   @Deprecated
   public void getProductRefList(ArrayList<String> productIds, long homeId, IThingDataCallback<ArrayList<ProductRefBean>> callback) {
      // The method passes every argument on unchanged, so how null or empty productIds are
      // handled, and when the callback fires, are decided entirely by dataStore.
      this.dataStore.getProductRefList(productIds, homeId, callback);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
   }

   @Override
   @Deprecated
   public void getStandardProductConfigList(long homeId, IThingDataCallback<ArrayList<ProductStandardConfig>> callback) {
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      // The method forwards the call in the same way as getProductRefList: the callback result
      // comes only from dataStore, and this method does not check or change homeId.
      this.dataStore.getStandardProductConfigList(homeId, callback);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
   }

   @Override
   public Boolean isHidedDeviceGroupByCache(Long homeId, String id) {
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      // The method returns a boxed Boolean taken directly from the store, and the declared type
      // allows null, so callers that unbox it should check for null first.
      return HomeDeviceGroupStore.getInstance().isHidedDeviceGroup(homeId, id);
   }

   public void saveHomeDevToLocalCache(long homeId, DeviceRespBean device, ProductBean product) {
      // The method takes a primitive long homeId, while the read methods take Long; the device and
      // product objects are handed over as given, without null checks here.
      this.dataStore.saveHomeDev(homeId, device, product);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
   }

   public void saveHidedDeviceGroup(long homeId, String id) {
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      // Hidden entries are written through dataStore, but isHidedDeviceGroupByCache and
      // getHidedDeviceGroupListCache read from HomeDeviceGroupStore, so whether a save shows up in
      // those reads depends on how those two objects share their data.
      this.dataStore.saveHidedDeviceGroup(homeId, id);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
   }
}
