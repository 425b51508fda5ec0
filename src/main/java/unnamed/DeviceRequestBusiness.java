/*
 * Sends three session-bound requests through Business.asyncRequest: reading device properties for
 * a business type, counting a group's standard data points for one code, and saving one property
 * code and value. Each method builds ApiParams from an API name and version, adds its post fields,
 * and has the listener's result parsed as Map, Integer or Boolean.
 */
package unnamed;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

import java.util.Map;

public class DeviceRequestBusiness extends Business {

    public void getDeviceProperty(int type,String devId, ResultListener<Map> resultListener) {

        // The result is parsed into a raw Map, so callers read its keys and values without type
        // checks.
        ApiParams apiParams = new ApiParams("s.m.dev.property.get","2.0");

        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", type);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Map.class, resultListener);
    }


    /**
     * groupId is sent as a long and code under the dpCode field name, so the server-side name
     * differs from the parameter name.
     */
    public void getGroupDpCount(long groupId,String code, ResultListener<Integer> resultListener) {

        ApiParams apiParams = new ApiParams("thing.m.device.group.standard.dp.count","1.0");

        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("dpCode", code);
        asyncRequest(apiParams, Integer.class, resultListener);
    }



    /** 保存设备属性***/
    public void saveDeviceProperty(int type,String devId,String code,String value, ResultListener<Boolean> resultListener) {

        // The value is always sent as a String, so callers must turn numbers or booleans into text
        // before calling.
        ApiParams apiParams = new ApiParams("s.m.dev.property.save","2.0");

        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", type);
        apiParams.putPostData("code", code);
        apiParams.putPostData("value", value);

        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }


}
