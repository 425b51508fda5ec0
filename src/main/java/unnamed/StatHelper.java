/*
 * Builds analytics events from page, device, group and function data and passes each one to a
 * StatService that is looked up from ServiceLocator on every call. sendStat carries maps with
 * Object values and sendStatText carries maps with String values. trackPage, trackDeviceFunction
 * and trackPanelFunctions each build a fresh map, choose a fixed action code and hand off to one
 * of those two. No state is kept between calls, so events can be sent in any order. When no
 * StatService is registered, the event is dropped without an error.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.archer.bean.ArcherSortBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatHelper {

    public static void sendStat(String actionCode, Map<String, Object> dataMap) {
        // The lookup runs on every call instead of being cached, so a service registered after
        // startup is still found. The cast assumes that whatever is registered under this class
        // name is a StatService.
        StatService statService = (StatService) ServiceLocator.getService(StatService.class.getName());
        // A missing service is skipped here rather than raising an exception.
        if (statService != null) {
            // actionCode and dataMap are handed to A2 exactly as the caller built them.
            statService.A2(actionCode, dataMap);
        }
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
    }

    /**
     * Uses the same per-call lookup and null check as sendStat, but routes maps with only String
     * values to z2 instead of A2.
     */
    public static void sendStatText(String actionCode, Map<String, String> dataMap) {
        Checkpoint.pass();
        StatService statService = (StatService) ServiceLocator.getService(StatService.class.getName());
        if (statService != null) {
            statService.z2(actionCode, dataMap);
        }
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
    }

    public static void trackPage(String pageName) {
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        // A null or empty pageName is still stored under page_name, because HashMap accepts null
        // values.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("page_name", pageName);
        // Page views use the text path because this map holds only strings.
        sendStatText("thing_qQFGG8jrBS4gwG8fsSPiymk6h5tI166n", dataMap);
    }

    /**
     * 功能入口的点击
     */
    public static void trackDeviceFunction(String functionId, DeviceContext deviceContext, DeviceBean dev) {
        // A null deviceContext drops the event before any map is built, so functionId is lost too.
        if (deviceContext != null) {
            Map<String, Object> dataMap = new HashMap<>();
            // deviceId and groupId are stored even when null; HashMap keeps null values.
            dataMap.put("deviceId", deviceContext.getDevId());
            dataMap.put("groupId", deviceContext.getGroupId());

            dataMap.put("functionId", functionId);

            // pid is set from dev first and may be replaced by the next block.
            if (dev!=null) {
                dataMap.put("pid", dev.getProductId());
            }

            // The context's own DeviceBean wins when both are present. Example: dev has pid A and
            // the context bean has pid B, so B is sent. With only dev, A is sent. With neither,
            // the map has no pid key.
            if (deviceContext.getDeviceBean() != null) {
                dataMap.put("pid", deviceContext.getDeviceBean().getProductId());
            }

            sendStat("eb8b7ae3ffe52afe9633d26f072a32f3", dataMap);
        }
    }
    /**
     * panel 面板上功能入口的点击
     * @param functionItems 功能item
     * @param dataMap panel传过来的附加数据
     */
    public static void trackPanelFunctions(List<ArcherSortBean> functionItems, Bundle dataMap) {

        List<String> functionList = new ArrayList<>();
        // functionItems must not be null or the loop throws. Null items and items with empty names
        // are skipped, input order is kept and duplicate names are all kept.
        for (ArcherSortBean item : functionItems) {
            if (item != null && !TextUtils.isEmpty(item.getName()))
            {
                functionList.add(item.getName());
            }
        }

        Map<String, Object> ext = new HashMap<>();
        // dataMap must not be null. getString returns null when the key is missing, and the device
        // lookup then runs with a null id.
        String mDevId = dataMap.getString("extra_panel_dev_id");
        DeviceBean deviceBean
                = DeviceManagerHolder.getInstance().getDataInstance().getDeviceBean(mDevId);
        // pid is added only when the device is found, so an unknown id gives an event without pid.
        if (deviceBean != null) {
            ext.put("pid", deviceBean.getProductId());
        }
        // This reads the same Bundle key as mDevId, so deviceId matches the id used for the
        // lookup.
        ext.put("deviceId", dataMap.getString("extra_panel_dev_id"));
        ext.put("groupId", dataMap.getString("extra_panel_group_id"));
        // functionIds is a List rather than a String, which is why this event goes through
        // sendStat and not sendStatText.
        ext.put("functionIds", functionList);

        sendStat("4ff77bc8c238cab5ca2e9c3a5a95034b", ext);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
    }
}
