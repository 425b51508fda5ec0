/*
 * Stand-in for the analytics cloud behind the camera event report service: keeps each report, in
 * order, as its event id and values, where the real service would upload them.
 */
package com.calverex.smart.ipc.panel.standin;

import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraEventReportStandIn extends AbsCameraEventReportService {

    /** The id under which entry reports are kept. */
    public static final String ENTRY = "entry";

    public final List<Map.Entry<String, Map<String, Object>>> reports = new CopyOnWriteArrayList<>();

    @Override
    public void sendEntryReportLog(Map<String, Object> params) {
        sendCommonEventLog(ENTRY, params);
    }

    @Override
    public void sendCommonEventLog(String eventId, Map<String, Object> extra) {
        reports.add(Map.entry(eventId, new HashMap<>(extra)));
    }
}
