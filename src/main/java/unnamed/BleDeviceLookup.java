/*
 * Finds the devId of a scanned device by matching it against the device plugin's cached device
 * list. findDevId fetches the list, and findDevIdInList walks it in list order, using isSameMac
 * for the MAC test. The first entry that matches by uuid or by MAC wins.
 */
package unnamed;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;

import java.util.List;
import java.util.Objects;

public class BleDeviceLookup {

    /**
    * 比较两个 MAC 是否等价
    * 通过 ThingBleUtil.convertMac 规范化后再判等
    */
    private static boolean isSameMac(String mac1, String mac2) {
    // Blank values never match, even when both are blank, so a device with no MAC can only be
    // matched by uuid.
    if (TextUtils.isEmpty(mac1) || TextUtils.isEmpty(mac2)) {
            return false;
        }
    return Objects.equals(ThingBleUtil.convertMac(mac1), ThingBleUtil.convertMac(mac2));
    }

    /**
    * 在设备列表中按 uuid/mac 匹配设备并返回其 devId
    * 未命中返回 null
    */
    private static String findDevIdInList(String uuid, String mac, List<DeviceRespBean> devList) {
    if (devList == null || devList.size() == 0) {
            return null;
        }

    for (DeviceRespBean dev : devList) {
            // TextUtils.equals compares uuids exactly; a blank scanned uuid never matches by uuid.
            if ((!TextUtils.isEmpty(uuid) && TextUtils.equals(dev.getUuid(), uuid))
                    || isSameMac(dev.getMac(), mac)) {
                return dev.getDevId();
            }
        }

    return null;
    }

    /**
    * 从设备缓存列表中查找与扫描到的设备匹配的 devId
    * 
    * 通过设备缓存管理器（IThingDevicePlugin.getDevListCacheManager）获取设备列表缓存，
    * 匹配规则为同 uuid 或同 MAC 地址任一即命中，一旦命中立即返回该设备的 devId。
    *
    * @param plainUuid 扫描到的设备 UUID
    * @param plainMac  扫描到的设备 MAC 地址
    * @return 匹配到的 devId；插件不可用、列表为空或未命中时返回 null
    */
    public static String findDevId(String plainUuid, String plainMac) {
    List<DeviceRespBean> devList = null;
    // If no plugin is registered, devList stays null, and findDevIdInList turns that into a null
    // result.
    IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
    if (devicePlugin != null) {
            devList = devicePlugin.getDevListCacheManager().getDevRespBeanList();
        }
    return findDevIdInList(plainUuid, plainMac, devList);
    }
}
