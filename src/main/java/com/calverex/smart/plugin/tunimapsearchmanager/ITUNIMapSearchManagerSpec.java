/*
 * The map search plug-in's calls from a mini app: search places by keyword, and get one place's
 * details.
 */
package com.calverex.smart.plugin.tunimapsearchmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunimapsearchmanager.bean.AddressInfo;
import com.calverex.smart.plugin.tunimapsearchmanager.bean.AddressRequestParams;

import java.util.List;

public interface ITUNIMapSearchManagerSpec {
    void getAddressInfo(AddressInfo info, ITUNIChannelCallback<ThingPluginResult<AddressInfo>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void searchAddressList(AddressRequestParams params,
            ITUNIChannelCallback<ThingPluginResult<List<AddressInfo>>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
