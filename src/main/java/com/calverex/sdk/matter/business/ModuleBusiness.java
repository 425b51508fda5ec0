/*
 * Gives Matter code one singleton entry point onto device, product and hardware data held by
 * plugins that are looked up through PluginManager on every call. Nearly every method fetches
 * IThingDevicePlugin or IThingHardwarePlugin fresh and returns null or false when that plugin is
 * not registered, so callers must handle those results. The predicates build on the getters:
 * online checks read the cached DeviceBean, the HgwBean activation state or the Matter connection
 * manager, and gateway checks test protocol attribute bits. findAvailableThreadGwId combines these
 * checks to pick a reachable gateway whose cached Matter fabric matches a home.
 */
package com.calverex.sdk.matter.business;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.List;
import java.util.Map;

import unnamed.ActivationState;

/**
 * Single-constant enum, so INSTANCE is the one shared object; it keeps no state of its own, and
 * all data stays in the plugins.
 */
public enum ModuleBusiness {
    INSTANCE;

    /**
     * Protocol attribute bit that isMatterGateway and isThingGateway test together with the next
     * constant; combined they form the mask 0x210.
     */
    public static final int PROTOCOL_ATTR_THREAD_GW = 0x10;

    public static final int PROTOCOL_ATTR_MATTER_GW = 0x200;

    /**
     * False when the device plugin is absent; otherwise it reports the plugin server instance's
     * connection flag.
     */
    public boolean isServiceConnect() {
        boolean isConnect = false;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            isConnect = thingDevicePlugin.getServerInstance().isServerConnect();
        }
        return isConnect;
    }

    /**
     * Asks the Matter connection manager about this id instead of reading the cached device list.
     */
    public boolean isMatterOnline(String id) {
        return ThingMatterDeviceConnectManager.INSTANCE.isOnline(id);
    }

    /**
     * Reads only the cached DeviceBean's online flag; an id missing from the cache, or an absent
     * plugin, gives false.
     */
    public boolean isGatewayOnline(String id) {
        DeviceBean deviceBean = getDeviceBean(id);
        if (deviceBean != null && deviceBean.getIsOnline()) {
            return true;
        }
        return false;
    }

    /**
     * Counts three activation states as locally online: ACTIVED, LOCAL_ACTIVED and LOCAL_UNACTIVE.
     * Any other active value, a missing HgwBean or a missing hardware plugin gives false.
     */
    public boolean isLocalOnline(String id) {
        IThingHardwarePlugin hardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);
        HgwBean hgwBean = hardwarePlugin != null ? hardwarePlugin.getHardwareInstance().getDevId(id) : null;
        return hgwBean != null && (ActivationState.ACTIVED.getType() == hgwBean.getActive() ||
                ActivationState.LOCAL_ACTIVED.getType() == hgwBean.getActive() ||
                ActivationState.LOCAL_UNACTIVE.getType() == hgwBean.getActive());
    }

    public IThingDeviceListManager getThingDeviceInstance() {
        IThingDeviceListManager thingDeviceListManager = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            thingDeviceListManager = thingDevicePlugin.getThingSmartDeviceInstance();
        }
        return thingDeviceListManager;
    }

    /**
     * Like the lookups that follow, it returns null both when the plugin is absent and when the
     * cache has no entry, so a null result does not tell the two cases apart.
     */
    public DeviceRespBean getDeviceRespBean(String id) {
        DeviceRespBean deviceRespBean = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            deviceRespBean = thingDevicePlugin.getDevListCacheManager().getDevRespBean(id);
        }
        return deviceRespBean;
    }

    public DeviceBean getDeviceBean(String id) {
        DeviceBean deviceBean = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            deviceBean = thingDevicePlugin.getDevListCacheManager().getDev(id);
        }
        return deviceBean;
    }

    public DeviceRespBean getDeviceRespBeanByUuid(String uuid) {
        DeviceRespBean deviceRespBean = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            deviceRespBean = thingDevicePlugin.getDevListCacheManager().getDevByUuid(uuid);
        }
        return deviceRespBean;
    }

    /**
     * The map is keyed first by parent id; the result is null when the plugin is absent or the
     * parent has no bridged children.
     */
    public Map<String, DeviceRespBean> getSubBridgedMatterDevices(String matterParentId) {
        Map<String, Map<String, DeviceRespBean>> allBridgeSmt = getBridgedMatterDevices();
        return allBridgeSmt != null ? allBridgeSmt.get(matterParentId) : null;
    }

    public Map<String, Map<String, DeviceRespBean>> getBridgedMatterDevices() {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            return thingDevicePlugin.getDevListCacheManager().getBridgedMatterDevices();
        }
        return null;
    }

    /**
     * Does the same HgwBean lookup as isLocalOnline but returns the bean itself, so callers can
     * read fields such as proAbility.
     */
    public HgwBean getCacheHgwBeanByDevId(String id) {
        HgwBean hgwBean = null;
        IThingHardwarePlugin thingDevicePlugin = PluginManager.service(IThingHardwarePlugin.class);
        if (thingDevicePlugin != null) {
            hgwBean = thingDevicePlugin.getHardwareInstance().getDevId(id);
        }
        return hgwBean;
    }

    public List<DeviceBean> getDeviceBeanList() {
        List<DeviceBean> deviceBeanList = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            deviceBeanList = thingDevicePlugin.getDevListCacheManager().getDevList();
        }
        return deviceBeanList;
    }

    public List<DeviceRespBean> getDeviceRespBeanList() {
        List<DeviceRespBean> deviceRespBeanList = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            deviceRespBeanList = thingDevicePlugin.getDevListCacheManager().getDevRespBeanList();
        }
        return deviceRespBeanList;
    }

    public List<DeviceRespBean> getSubDeviceRespBeanList(String meshId) {
        List<DeviceRespBean> subDeviceRespBeanList = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            subDeviceRespBeanList = thingDevicePlugin.getDevListCacheManager().getSubDevRespList(meshId);
        }
        return subDeviceRespBeanList;
    }

    public ProductBean getProductBean(String id) {
        ProductBean productBean = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            productBean = thingDevicePlugin.getThingDeviceDataInstance().getProductBean(id);
        }
        return productBean;
    }

    public ProductRefBean getProductRefBean(String id) {
        ProductRefBean productRefBean = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            productRefBean = thingDevicePlugin.getThingSmartDeviceInstance().getProductRefBean(id);
        }
        return productRefBean;
    }

    public IDevModel getDevModel(String id) {
        IDevModel devModel = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            devModel = thingDevicePlugin.getDevModel(ThingBaseSdk.getApplication(), id);
        }
        return devModel;
    }

    /**
     * Reads the low_power_sub_device entry of the product's config metas. String.valueOf turns a
     * missing key into "null", so only a value that prints as "1" (the string "1" or the integer
     * 1) gives true.
     */
    public boolean isLowPower(String id) {
        ProductRefBean productRefBean = getProductRefBean(id);
        if (productRefBean != null && productRefBean.getConfigMetas() != null) {
            return TextUtils.equals(String.valueOf(productRefBean.getConfigMetas().get("low_power_sub_device")), "1");
        }
        return false;
    }

    public boolean isThingGateway(DeviceRespBean deviceRespBean) {
        // The mask 0x210L equals PROTOCOL_ATTR_THREAD_GW | PROTOCOL_ATTR_MATTER_GW, so this
        // overload tests the same bits as the DeviceBean one. For example, attribute 0x200 gives
        // 0x200 > 0, which is true, while 0x1 gives 0, which is false.
        return deviceRespBean != null && deviceRespBean.isThingMatter() && (deviceRespBean.getProtocolAttribute() & 0x210L) > 0;
    }

    public boolean isThingGateway(DeviceBean deviceBean) {
        return deviceBean != null && deviceBean.isThingMatter() && (deviceBean.getProtocolAttribute() & (PROTOCOL_ATTR_THREAD_GW | PROTOCOL_ATTR_MATTER_GW)) > 0;
    }

    /**
     * A device counts as a sub-device when its communication node differs from its own id. A null
     * communication makes meshId null, which differs from a non-null devId, so that case also
     * returns true; an uncached id returns false.
     */
    public boolean isSubDevice(String id) {
        DeviceRespBean deviceRespBean = getDeviceRespBean(id);
        if (deviceRespBean == null) {
            return false;
        }
        String meshId = deviceRespBean.getCommunication() != null ? deviceRespBean.getCommunication().getCommunicationNode() : null;
        return !TextUtils.equals(meshId, deviceRespBean.getDevId());
    }

    /**
     * deviceRespBean must not be null, because it is dereferenced without a check. The result is
     * true only for a Thing Matter device that is its own communication node and has a protocol
     * attribute of exactly 0, so no gateway bit or any other bit is set.
     */
    public boolean isThingWifiMatter(DeviceRespBean deviceRespBean) {
        String meshId = null;
        if (deviceRespBean.getCommunication() != null) {
            meshId = deviceRespBean.getCommunication().getCommunicationNode();
        }
        return deviceRespBean.isThingMatter() && TextUtils.equals(meshId, deviceRespBean.getDevId()) && deviceRespBean.getProtocolAttribute() == 0;
    }

    /**
     * Checks only that the id has a cached DeviceRespBean.
     */
    public boolean isSupportMultipleFabricPipelines(String matterDeviceId) {
        return INSTANCE.getDeviceRespBean(matterDeviceId) != null;
    }

    /**
     * deviceBean must not be null. A device whose communication id is empty or equal to its own id
     * has no parent and returns false; otherwise the result is the parent's cached online flag, or
     * false when the parent is not cached.
     */
    public boolean isThreadUnderAvailableGw(DeviceBean deviceBean) {
        if (!TextUtils.isEmpty(deviceBean.getCommunicationId()) && !TextUtils.equals(deviceBean.getCommunicationId(), deviceBean.getDevId())) {
            DeviceBean communicationDeviceBean = ModuleBusiness.INSTANCE.getDeviceBean(deviceBean.getCommunicationId());
            return communicationDeviceBean != null && communicationDeviceBean.getIsOnline();
        }
        return false;
    }

    /**
     * Unlike isThingGateway, this does not require isThingMatter; any set gateway bit is enough.
     */
    public boolean isMatterGateway(DeviceBean deviceBean) {
        return deviceBean != null && (deviceBean.getProtocolAttribute() & (PROTOCOL_ATTR_THREAD_GW | PROTOCOL_ATTR_MATTER_GW)) > 0;
    }

    public Map<String, SchemaBean> getSchema(String devId) {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            return thingDevicePlugin.getThingSmartDeviceInstance().getSchema(devId);
        }
        return null;
    }

    /**
     * Writes each byte as lowercase hex with no zero padding, separated by colons. For example,
     * {0x0A, 0x05, 0xFF} builds ":a:5:ff", and substring(1) drops the leading colon to give
     * "a:5:ff". value must be non-null and non-empty, because substring(1) on an empty builder
     * throws StringIndexOutOfBoundsException.
     */
    public String getNacString(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            sb.append(":");
            sb.append(Integer.toHexString(value[i] & 0xFF));
        }
        return sb.substring(1);
    }

    public IThingDevice newWiFiDeviceIntance(String id) {
        IThingDevice thingDevice = null;
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            thingDevice = thingDevicePlugin.newWiFiDeviceInstance(id);
        }
        return thingDevice;
    }

    /**
     * With no device plugin, the callback gets onError with code "error" and no removal is
     * requested; otherwise removal runs through a new device instance for the id and reports to
     * the same callback.
     */
    public void removeDevice(String id, IResultCallback callback) {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            thingDevicePlugin.newWiFiDeviceInstance(id).removeDevice(callback);
        } else {
            callback.onError("error", "something wrong");
        }
    }
    
    /**
     * Returns the id of the first device, in cached list order, that is reachable and whose cached
     * Matter fabric id equals matterHomeId. Returns null when the list is missing or nothing
     * matches.
     */
    public String findAvailableThreadGwId(long matterHomeId) {
    	List<DeviceBean> deviceBeanList = getDeviceBeanList();
    	if (deviceBeanList == null) {
    		return null;
    	}
    	
    	for (DeviceBean deviceBean: deviceBeanList) {
    		if (deviceBean == null) {
    			continue;
    		}
    		
    		final String devId = deviceBean.getDevId();
    		
    		// gateway reachable through the cloud, or through the local network
    		boolean onLine = ModuleBusiness.INSTANCE.isMatterGateway(deviceBean) && deviceBean.getIsOnline() == true;
    		HgwBean hgw =  ModuleBusiness.INSTANCE.getCacheHgwBeanByDevId(devId);
    		boolean onLocalLine = hgw != null &&
    	            (hgw.proAbility & 0x1) > 0  &&
    	            ModuleBusiness.INSTANCE.isLocalOnline(devId);
    		if(!onLine && !onLocalLine) {
    			continue;
    		}
    		
    		// The fabric match ties the gateway to the requested home; a reachable gateway with no
    		// cached Matter bean, or with a different fabric id, is skipped.
    		ThingMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
    		if (matterDeviceBean != null && matterDeviceBean.getFabricId() == matterHomeId) {
    			return devId;
    		}
    	}
    	return null;
    }
}
