/*
 * Static helpers shared by the Matter commissioning code: meta-key checks that classify device
 * records as bridge gateways or bridged sub-devices, predicates over discovery results, a Thread
 * gateway availability check, and byte, hex, number and certificate conversions. Device lookups go
 * through the ModuleBusiness singleton, so the ID-based checks see whatever device records it
 * holds at call time. The class keeps no state apart from constants, and no method depends on call
 * order.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.UuidInfo;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MatterCommonUtil {
    /**
     * Meta keys whose presence alone, not their value, marks a device record as a bridged
     * sub-device or a bridge gateway; see hasMetaKey.
     */
    public static final String MATTER_BRIDGE_SUB_TYPE = "matterBridgeSub";
    public static final String MATTER_BRIDGE_GATEWAY_TYPE = "matterBridgeGateway";
    public static final String TAG = "thing_matter MatterCommonUtil";
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * An ID with no record gives false, because hasMetaKey accepts a null bean.
     */
    public static boolean isMatterBridgeGatewayDeviceId(String deviceId) {
        return hasMetaKey(ModuleBusiness.INSTANCE.getDeviceRespBean(deviceId), "matterBridgeGateway");
    }

    public static boolean isConfigOrReuseEnabled(DiscoveryResult discoveryResult) {
        UuidInfo uuidInfo;
        // True when feature bit 1 is enabled, or, for mDNS results only, when the advertised UUID
        // info carries the node-ID reuse flag; other discovery types never read mdnsResult.
        boolean isConfigEnable = discoveryResult.featureInfo.isConfigEnable(1);
        boolean nodeIdReuseFlag = false;
        if (discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.MDNS && (uuidInfo = discoveryResult.mdnsResult.uuidInfo) != null) {
            nodeIdReuseFlag = uuidInfo.nodeIdReuseFlag;
        }
        return isConfigEnable || nodeIdReuseFlag;
    }

    public static boolean isNodeIdReusable(boolean enabled, MatterDiscoveryInfo matterDiscoveryInfo) {
        UuidInfo uuidInfo;
        // All four conditions must hold; a missing uuidInfo gives false rather than an exception
        // because of the short-circuit.
        return enabled && matterDiscoveryInfo.thingActive && (uuidInfo = matterDiscoveryInfo.uuidInfo) != null && uuidInfo.nodeIdReuseFlag;
    }

    public static boolean isMdnsMatterDiscovery(DiscoveryResult discoveryResult) {
        return discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.MDNS && discoveryResult.thingActive && discoveryResult.isThingMatter;
    }

    public static boolean isMatterBridgeSubDevice(DeviceRespBean deviceRespBean) {
        return hasMetaKey(deviceRespBean, "matterBridgeSub");
    }

    public static boolean isMatterBridgeGatewayDevice(DeviceRespBean deviceRespBean) {
        return hasMetaKey(deviceRespBean, "matterBridgeGateway");
    }

    public static boolean isMatterBridgeSubDeviceId(String deviceId) {
        DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(deviceId);
        // The null check inside hasMetaKey guards the getNodeId calls through short-circuiting;
        // the meta key alone is not enough, the node ID must also contain "-v-".
        return hasMetaKey(deviceRespBean, "matterBridgeSub") && deviceRespBean.getNodeId() != null && deviceRespBean.getNodeId().contains("-v-");
    }

    @Nullable
    public static String getMatterBridgeOriginParent(DeviceRespBean deviceRespBean) {
        // Sub-device status is taken from the bean's own isMatterBridgeSubDevice, not from the
        // meta key; the stored value is cast, so it must be a String or absent.
        if (deviceRespBean != null && deviceRespBean.isMatterBridgeSubDevice() && deviceRespBean.getMeta() != null) {
            return (String) deviceRespBean.getMeta().get("matterBridgeOriginParent");
        }
        return null;
    }

    public static boolean hasMetaKey(DeviceRespBean deviceRespBean, String key) {
        // Only key presence counts, so a key mapped to null still returns true.
        return deviceRespBean != null && deviceRespBean.getMeta() != null && deviceRespBean.getMeta().containsKey(key);
    }

    /**
     * Gives false for non-Thing or non-THREAD devices and when feature flag 3 is set. Otherwise a
     * gwId that resolves to a gateway in the same home decides alone: true if it is offline. If
     * gwId is empty, unknown, in another home or not a gateway, all devices are scanned and true
     * is returned only when none is a same-home, online gateway.
     */
    public static boolean isThreadDeviceGatewayNotAvailable2(String gwId, long homeId, DiscoveryBean discoveryBean) {
        L.i(TAG, "isThreadDeviceGatewayNotAvailable() called with: gwId = [" + gwId + "], homeId = [" + homeId + "], isThingMatter = [" + discoveryBean.isThingMatter() + "], type:" + discoveryBean.getDeviceType());
        boolean notAvailable = false;
        if (!discoveryBean.isThingMatter() || discoveryBean.getDeviceType() != MatterDeviceTypeEnum.THREAD) {
            L.i(TAG, "isThreadDeviceGatewayNotAvailable: not thingMatter or not THREAD type, skip");
            return false;
        } else if (discoveryBean.featureInfo.isFlagValueEnable(3)) {
            L.i(TAG, "isThreadDeviceGatewayNotAvailable: device is thread + ble, skip gateway check");
            return false;
        } else {
            if (!TextUtils.isEmpty(gwId)) {
                ModuleBusiness moduleBusiness = ModuleBusiness.INSTANCE;
                DeviceBean deviceBean = moduleBusiness.getDeviceBean(gwId);
                if (deviceBean != null) {
                    // Owner IDs that are empty or not numeric become -1, so they never match a
                    // real home ID.
                    boolean sameHome = parseLongOrDefault(deviceBean.getOwnerId(), -1) == homeId;
                    boolean isThingGateway = moduleBusiness.isThingGateway(deviceBean);
                    L.i(TAG, "isThreadDeviceGatewayNotAvailable: gwId check, sameHome=" + sameHome + ", isGateway=" + isThingGateway + ", protocolAttribute=" + deviceBean.getProtocolAttribute());
                    if (sameHome && isThingGateway) {
                        boolean isOnline = deviceBean.getIsOnline();
                        L.i(TAG, "isThreadDeviceGatewayNotAvailable: gwId gateway online=" + isOnline);
                        if (!isOnline) {
                            notAvailable = true;
                        }
                        // The result here is just the negation of isOnline; the fallback scan is
                        // skipped even when this gateway is offline.
                        return notAvailable;
                    }
                } else {
                    L.i(TAG, "isThreadDeviceGatewayNotAvailable: gwId deviceBean is null for gwId=" + gwId);
                }
            }
            List<DeviceBean> deviceBeanList = ModuleBusiness.INSTANCE.getDeviceBeanList();
            String availableGwId = null;
            if (deviceBeanList == null || deviceBeanList.size() <= 0) {
                L.i(TAG, "isThreadDeviceGatewayNotAvailable: deviceBeanList is empty");
            } else {
                Iterator<DeviceBean> it = deviceBeanList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    DeviceBean next = it.next();
                    boolean candidateSameHome = parseLongOrDefault(next.getOwnerId(), -1) == homeId;
                    boolean candidateIsGateway = ModuleBusiness.INSTANCE.isThingGateway(next);
                    boolean candidateOnline = next.getIsOnline();
                    // The first device meeting all three conditions ends the scan; later devices
                    // are not logged.
                    if (candidateSameHome && candidateIsGateway && candidateOnline) {
                        L.i(TAG, "isThreadDeviceGatewayNotAvailable: found available gateway, devId=" + next.getDevId());
                        availableGwId = next.getDevId();
                        break;
                    }
                    L.i(TAG, "isThreadDeviceGatewayNotAvailable: skip device, devId=" + next.getDevId() + ", sameHome=" + candidateSameHome + ", isGateway=" + candidateIsGateway + ", online=" + candidateOnline + ", protocolAttribute=" + next.getProtocolAttribute());
                }
            }
            // An empty list or no match leaves availableGwId null, which gives true.
            boolean isEmpty = TextUtils.isEmpty(availableGwId);
            L.i(TAG, "isThreadDeviceGatewayNotAvailable: result=" + isEmpty + ", avaGwId=" + availableGwId);
            return isEmpty;
        }
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    public static String formatHexPair(long high, long low) {
        // %16x pads with spaces, which are then turned into zeros; e.g. high=1, low=171 gives
        // "0000000000000001-00000000000000AB". Negative values print as their 16-digit two's
        // complement.
        return String.format("%16x-%16x", high, low).replace(" ", "0").toUpperCase();
    }

    public static String formatHex16(long value) {
        // The same 16-digit uppercase form as one half of formatHexPair; e.g. 255 gives
        // "00000000000000FF".
        return String.format("%016x", value).toUpperCase();
    }

    public static boolean isCertificateValid(String base64Cert) {
        if (TextUtils.isEmpty(base64Cert)) {
            return false;
        }
        try {
            ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.decode(base64Cert, 0)))).checkValidity(new Date());
            return true;
        } catch (CertificateException e) {
            L.i(TAG, "Certificate is invalid: " + e.getMessage());
            return false;
        }
    }

    public static byte[] toUtf8Bytes(String text) {
        // Null maps to an empty array rather than null, unlike hexToBytes.
        return text == null ? new byte[0] : text.getBytes(UTF8_CHARSET);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return sb.toString();
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns the signed byte into 0..255, so negatives don't print as
            // ffffff..; single digits get a leading zero. Output is lowercase, e.g. {10, -1} gives
            // "0aff".
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase input match the uppercase digit table in hexCharToNibble, so
        // bytesToHex output round-trips.
        String upperCase = hex.toUpperCase();
        // Length is halved by integer division, so a trailing odd character is ignored; "ABC"
        // yields the single byte 0xAB.
        byte[] result = new byte[(upperCase.length() / 2)];
        char[] chars = upperCase.toCharArray();
        for (int i = 0; i < result.length; i++) {
            int pos = i * 2;
            // The high nibble comes from the even index and the low nibble from the odd one; "1F"
            // gives 0x1F (31).
            result[i] = (byte) (hexCharToNibble(chars[pos + 1]) | (hexCharToNibble(chars[pos]) << 4));
        }
        return result;
    }

    public static byte hexCharToNibble(char c) {
        // Characters outside 0-9 and A-F give -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] concatBytes(byte[]... parts) {
        if (parts == null) {
            return new byte[0];
        }
        int total = 0;
        // Two passes: first sum all lengths to size the result exactly, then copy each part in
        // argument order; {1,2} and {3} give {1,2,3}.
        for (byte[] part : parts) {
            total += part.length;
        }
        byte[] result = new byte[total];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }

    public static Integer toInteger(Object obj) {
        // Any Number is narrowed by intValue, so 3.9 becomes 3 and longs beyond the int range
        // wrap.
        if (obj instanceof Number) {
            return Integer.valueOf(((Number) obj).intValue());
        }
        if (!(obj instanceof String)) {
            return null;
        }
        // Strings are trimmed first, so " 42 " gives 42, while "4.2", blank strings and
        // non-String, non-Number objects give null.
        String trim = ((String) obj).trim();
        if (trim.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(trim));
        } catch (NumberFormatException unused) {
            return null;
        }
    }

    // Formats as "<bits 16-31>.<bits 8-15>.<bits 0-7>"
    public static String intToVersionString(int value) {
        // e.g. 0x010203 (66051) gives "1.2.3"; the top field takes 16 bits, so 0x01020304 gives
        // "258.3.4".
        return ((value >> 16) & 65535) + "." + ((value >> 8) & 255) + "." + (value & 255);
    }
}
