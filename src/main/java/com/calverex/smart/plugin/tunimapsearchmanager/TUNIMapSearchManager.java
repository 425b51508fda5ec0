/*
 * Passes map address requests from a mini app to a MapSearchAddressPresenter and turns that
 * presenter's view callbacks back into plugin results. The first keyword search creates the
 * presenter and stores the caller's callbacks in fields. The presenter later answers through
 * updateSearchResultsData, which converts each result into an AddressInfo. A detail lookup reuses
 * the same presenter, so it fails until a search has run, and its answer comes back through
 * onSelectAddress or showSelectAddressFailure. Each search also sends a statistics event built
 * from the mini-app context. Each kind of callback lives in a single field, so a newer request of
 * the same kind replaces the callbacks of an older one.
 */
package com.calverex.smart.plugin.tunimapsearchmanager;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ChannelCallbackHelper;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.map.bean.ThingSearchAddressResult;
import com.calverex.smart.map.mvp.view.IMapSearchAddressView;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunimapsearchmanager.bean.AddressInfo;
import com.calverex.smart.plugin.tunimapsearchmanager.bean.AddressRequestParams;
import com.calverex.smart.plugin.tunimapsearchmanager.bean.LocationCoordinate2D;
import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.MapSearchAddressPresenter;
import unnamed.MiniAppEnv;
import unnamed.PluginContext;
import unnamed.ServiceManager;
import unnamed.BaseUniPlugin;

public class TUNIMapSearchManager extends BaseUniPlugin implements ITUNIMapSearchManagerSpec, IMapSearchAddressView {

    private static final String TAG = "TUNIMapSearchManager";

    /**
     * Created on demand by the first searchAddressList call, using that call's type. Later calls
     * reuse it, so their type values are not applied.
     */
    private MapSearchAddressPresenter mMapSearchAddressPresenter;

    /**
     * Detail-lookup callbacks, set by getAddressInfo and read by onSelectAddress and
     * showSelectAddressFailure.
     */
    ITUNIChannelCallback<ThingPluginResult<AddressInfo>> mSearchDetailSuccessCallback;
    ITUNIChannelCallback<ThingPluginResult> mSearchDetailFailCallback;

    /**
     * Search callbacks, set by searchAddressList; updateSearchResultsData delivers results to the
     * success callback.
     */
    ITUNIChannelCallback<ThingPluginResult<List<AddressInfo>>> mMapSearchSuccessCallback;
    ITUNIChannelCallback<ThingPluginResult> mMapSearchFailCallback;

    private static final String EVENT_ID_AMAP_SEARCH = "thing_7V32FHxjGkdPjZOysDRZOnVfO3aa1Fv3";
    private static final String STAT_SERVICE_INTERFACE = "com.calverex.smart.statapi.StatService";

    public TUNIMapSearchManager(PluginContext pluginContext) {
        super(pluginContext);
        L.i(TAG, "TUNIMapSearchManager");
    }

    /**
     * 获取当前小程序的地址信息
     */
    public void getAddressInfo(@NonNull AddressInfo info,
        ITUNIChannelCallback<ThingPluginResult<AddressInfo>> successCallback,
        ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        L.i(TAG,"getAddressInfo  params=" + info.toString());
        // The presenter exists only after a keyword search, so a lookup made before any search
        // reports UNDEFINED_MODULE and stores no callbacks.
        if (mMapSearchAddressPresenter == null) {
            ChannelCallbackHelper.failure(errorCallback, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        // Callbacks are stored before the presenter is called because the result comes back
        // through the view methods, not as a return value.
        mSearchDetailSuccessCallback = successCallback;
        mSearchDetailFailCallback = errorCallback;
        LocationCoordinate2D coordinate2D = info.coordinate2D;
        Double latitude = coordinate2D.latitude;
        Double longitude = coordinate2D.longitude;
        L.i(TAG,"getAddressInfo  latitude=" + latitude + "longitude=" + longitude);
        // Repacks the AddressInfo fields into the map library's result type so the presenter can
        // resolve the selected place.
        ThingSearchAddressResult currentAddressResult = new ThingSearchAddressResult(
                info.poiID,
                info.name,
                info.address,
                latitude,
                longitude);

        mMapSearchAddressPresenter.selectAddress(currentAddressResult);
    }

    /**
     * 搜索地址信息
     */
    public void searchAddressList(@NonNull AddressRequestParams params,
        ITUNIChannelCallback<ThingPluginResult<List<AddressInfo>>> successCallback,
        ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // An empty keyword is rejected before tracking and before the presenter is created, so no
        // statistics event is sent for it.
        if (params.keyword.isEmpty()) {
            ChannelCallbackHelper.failure(errorCallback, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        trackAmapSearch(params.keyword);
        L.i(TAG,"searchAddressList  info=" + params.toString());

        if (mMapSearchAddressPresenter == null) {
            // Built with the application context, with this object as the view that receives
            // results.
            mMapSearchAddressPresenter = new MapSearchAddressPresenter(getActivity().getApplicationContext(),this,params.type);
        }
        mMapSearchSuccessCallback = successCallback;
        mMapSearchFailCallback = errorCallback;
        LocationCoordinate2D coordinate2D = params.region.center;
        Double latitude = coordinate2D.latitude;
        Double longitude = coordinate2D.longitude;
        L.i(TAG,"searchAddressList  latitude=" + latitude + "longitude=" + longitude);
        String keyword = params.keyword;
        // Results arrive later through updateSearchResultsData.
        mMapSearchAddressPresenter.searchAddress(keyword,latitude, longitude,  params.city,  params.countryCode);

    }

    /**
     * Skips the event when no statistics service is registered. Only the keyword's length is sent,
     * so the keyword "cafe" is recorded as "4".
     */
    private void trackAmapSearch(String keyword) {
        StatService statService = (StatService) ServiceManager.getInstance().findServiceByInterface(STAT_SERVICE_INTERFACE);
        if (statService == null) {
            return;
        }
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("amapsource", getMiniAppSource());
        eventData.put("keyword", String.valueOf(keyword.length()));
        eventData.put("currentBiz", getMiniAppCurrentBiz());
        statService.event(EVENT_ID_AMAP_SEARCH, eventData);
    }

    private String getMiniAppCurrentBiz() {
        PluginContext mPluginContext = getUniContext();
        if (mPluginContext == null) {
            return "miniapp";
        }
        // Falls back to "miniapp" when there is no context and also when the business value is
        // null or empty.
        String source = safeString(mPluginContext.getMiniAppEnv().getCurrentBiz());
        return source.isEmpty() ? "miniapp" : source;
    }

    private String getMiniAppId() {
        PluginContext mPluginContext = getUniContext();
        if (mPluginContext == null) {
            return "";
        }
        return safeString(mPluginContext.getAppId());
    }

    @NonNull
    private String getMiniAppSource() {
        PluginContext pluginContext = getUniContext();
        if (pluginContext == null) {
            return "";
        }

        MiniAppEnv miniAppEnv = pluginContext.getMiniAppEnv();
        String entityId = safeString(miniAppEnv.getEntityId());
        String bundleId = safeString(miniAppEnv.getBundleId());
        String appId = getMiniAppId();
        // When all three values are empty the source is empty. Otherwise they are joined with
        // commas and empty slots are kept, so entityId "e1" with no bundle or app id gives "e1,,".
        if (entityId.isEmpty() && bundleId.isEmpty() && appId.isEmpty()) {
            return "";
        }
        return entityId + "," + bundleId + "," + appId;
    }

    @NonNull
    private String safeString(Object value) {
        // Maps null to an empty string so callers can test isEmpty and concatenate without null
        // checks.
        String result = value == null ? "" : String.valueOf(value);

        return result;
    }

    /**
     * 地图回调地址信息当前的位置
     */
    @Override
    public void onSelectAddress(@NonNull ThingSearchAddressResult thingSearchAddressResult) {
        L.i(TAG,"onSelectAddress thingSearchAddressResult="+thingSearchAddressResult.toString());
        // Copies the name, address, POI id and coordinates back into the plugin's AddressInfo for
        // the stored detail callback.
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.name = thingSearchAddressResult.getName();
        addressInfo.address = thingSearchAddressResult.getAddress();
        addressInfo.poiID = thingSearchAddressResult.getPoiID();
        LocationCoordinate2D coordinate = new LocationCoordinate2D();
        coordinate.latitude = thingSearchAddressResult.getLatitude();
        coordinate.longitude = thingSearchAddressResult.getLongitude();
        addressInfo.coordinate2D = coordinate;
        ChannelCallbackHelper.callbackSuccess(mSearchDetailSuccessCallback,addressInfo);
    }

    /**
     * 地图回调地址信息失败消息
     */
    @Override
    public void showSelectAddressFailure() {
        L.e(TAG,"showSelectAddressFailure");
        // Every selection failure is reported as METHOD_UNKNOWN.
        ChannelCallbackHelper.failure(mSearchDetailFailCallback, TUNIPluginError.METHOD_UNKNOWN);
    }

    /**
     * 地图回调搜索地址列表
     */
    @Override
    public void updateSearchResultsData(@NonNull List<ThingSearchAddressResult> addresses, boolean hasMore) {
        L.i(TAG,"updateSearchResultsData");
        // Builds one AddressInfo per result, in order. An empty result list still succeeds with an
        // empty list. The boolean flag is not read.
        List<AddressInfo> list = new ArrayList<>();
        for (ThingSearchAddressResult address : addresses) {
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.address = address.getAddress();
            addressInfo.name = address.getName();
            addressInfo.poiID = address.getPoiID();
            LocationCoordinate2D coordinate = new LocationCoordinate2D();
            coordinate.latitude = address.getLatitude();
            coordinate.longitude = address.getLongitude();
            addressInfo.coordinate2D = coordinate;
            list.add(addressInfo);
        }
        L.i(TAG,"updateSearchResultsData  addressSize="+list.size());
        ChannelCallbackHelper.callbackSuccess(mMapSearchSuccessCallback,list);
    }

    /**
     * 地图回调地址列表的历史记录
     */
    @Override
    public void updateHistoryRecordsData(@NonNull List<ThingSearchAddressResult> addresses, boolean hasMore) {
        // History records are only logged and are never passed to a callback.
        L.i(TAG,"updateHistoryRecordsData");
    }

}
