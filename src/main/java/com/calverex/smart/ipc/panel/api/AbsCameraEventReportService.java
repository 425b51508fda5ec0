/*
 * The camera panel's event report service: sends what a user opened or did on a camera page to the
 * app's analytics. Callers look it up by this class's name.
 */
package com.calverex.smart.ipc.panel.api;

import java.util.Map;

public abstract class AbsCameraEventReportService {

    /** Reports that a camera page was entered, with what describes the entry. */
    public abstract void sendEntryReportLog(Map<String, Object> params);

    /** Reports one event under its id, with its extra values. */
    public abstract void sendCommonEventLog(String eventId, Map<String, Object> extra);
}
