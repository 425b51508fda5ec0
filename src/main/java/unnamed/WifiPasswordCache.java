/*
 * Stores per-SSID Wi-Fi passwords in a security preference store, reached only through reflection,
 * and keeps a JSON array of SSIDs under one index key so cached networks can be listed. Saving
 * writes the SDK-prefixed key and appends to the index. Loading walks the index and resolves each
 * password with the auto-scan key first. Removing blanks both keys and drops the SSID from the
 * index. Every access logs and swallows failures.
 */
package unnamed;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.CachedWifiPasswordInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class WifiPasswordCache {
  private static final String SDK_PASSWORD_KEY_PREFIX = "THING_WIFI_PASSWD";
  private static final String AUTOSCAN_PASSWORD_KEY_PREFIX =
      "THING_AUTOSCAN_WIFI_PASSWD";
  private static final String INDEX_KEY = "TTT_WIFI_PASSWORD_CACHE_INDEX";

  /**
   * Entries come back in index order, and an SSID whose lookup fails still appears with an empty
   * password.
   */
  public static List<CachedWifiPasswordInfo> loadCachedPasswords() {
    List<String> ssidList = readSsidIndex();
    List<CachedWifiPasswordInfo> wifiInfoList = new ArrayList<>();
    for (String ssid : ssidList) {
      if (TextUtils.isEmpty(ssid)) {
        continue;
      }
      CachedWifiPasswordInfo info = new CachedWifiPasswordInfo();
      info.ssid = ssid;
      String password = readPassword(ssid);
      info.password = password == null ? "" : password;
      wifiInfoList.add(info);
    }
    return wifiInfoList;
  }

  // The auto-scan entry takes precedence over the one stored by the SDK.
  public static String readPassword(String ssid) {
    if (TextUtils.isEmpty(ssid)) {
      return "";
    }
    // Keys are the prefix joined directly to the SSID, with no separator.
    String autoScanKey = AUTOSCAN_PASSWORD_KEY_PREFIX + ssid;
    String password = readSecurityValue(autoScanKey);
    if (!TextUtils.isEmpty(password)) {
      return password;
    }

    return readSecurityValue(SDK_PASSWORD_KEY_PREFIX + ssid);
  }

  private static List<String> readSsidIndex() {
    List<String> indexedSsids = new ArrayList<>();
    String indexJson = readSecurityValue(INDEX_KEY);
    // A missing or malformed index reads as empty, so the next save rewrites the index holding
    // only the new SSID.
    if (TextUtils.isEmpty(indexJson)) {
      return indexedSsids;
    }
    try {
      JSONArray ssidArr = new JSONArray(indexJson);
      for (int i = 0; i < ssidArr.length(); ++i) {
        String ssid = ssidArr.optString(i);
        if (!TextUtils.isEmpty(ssid)) {
          indexedSsids.add(ssid);
        }
      }
    } catch (JSONException e) {
      L.w("WifiPasswordCacheUtil",
          "readIndexedSsids failed error=" + e.getMessage());
    }
    return indexedSsids;
  }

  // Accessed reflectively; any failure yields an empty value.
  private static String readSecurityValue(String key) {
    try {
      Method getMethod = ThingSecurityPreferenceGlobalUtil.class.getMethod(
          "getString", String.class);
      Object value = getMethod.invoke(null, key);
      return value instanceof String ? (String) value : "";
    } catch (Exception e) {
      L.w("WifiPasswordCacheUtil",
          "readSecurityPreference failed key=" + key + " error=" + e.getMessage());
      return "";
    }
  }

  public static void removePassword(String ssid) {
    if (TextUtils.isEmpty(ssid)) {
      return;
    }
    // Both keys are overwritten with an empty string rather than deleted, and readPassword treats
    // that as no password.
    writeSecurityValue(SDK_PASSWORD_KEY_PREFIX + ssid, "");
    writeSecurityValue(AUTOSCAN_PASSWORD_KEY_PREFIX + ssid, "");
    LinkedHashSet<String> ssidSet = new LinkedHashSet<>(readSsidIndex());
    // An SSID that is not in the index leaves the index untouched, even though its password keys
    // were already blanked above.
    if (!ssidSet.remove(ssid)) {
      return;
    }
    JSONArray ssidArr = new JSONArray();
    for (String indexedSsid : ssidSet) {
      ssidArr.put(indexedSsid);
    }
    writeSecurityValue(INDEX_KEY, ssidArr.toString());
  }

  public static void savePassword(String ssid, String password) {
    if (TextUtils.isEmpty(ssid) || password == null) {
      return;
    }
    // Only the SDK key is written, so an existing auto-scan entry for the same SSID still wins on
    // read.
    writeSecurityValue(SDK_PASSWORD_KEY_PREFIX + ssid, password);
    addToSsidIndex(ssid);
  }

  private static void addToSsidIndex(String ssid) {
    // The LinkedHashSet drops duplicates but keeps first-insertion order: adding "A" to ["A","B"]
    // leaves ["A","B"], while adding "C" gives ["A","B","C"].
    LinkedHashSet<String> ssidSet = new LinkedHashSet<>(readSsidIndex());
    ssidSet.add(ssid);
    JSONArray ssidArr = new JSONArray();
    for (String indexedSsid : ssidSet) {
      ssidArr.put(indexedSsid);
    }
    writeSecurityValue(INDEX_KEY, ssidArr.toString());
  }

  private static void writeSecurityValue(String key, String value) {
    try {
      // The method is looked up on every call, and on any failure the write is logged and lost.
      Method setMethod = ThingSecurityPreferenceGlobalUtil.class.getMethod(
          "set", String.class, String.class);
      setMethod.invoke(null, key, value);
    } catch (Exception e) {
      L.w("WifiPasswordCacheUtil",
          "writeSecurityPreference failed key=" + key + " error=" + e.getMessage());
    }
  }
}
