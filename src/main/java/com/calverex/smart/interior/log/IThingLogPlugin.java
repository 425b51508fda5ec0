/*
 * The SDK's log plugin: takes one analytics event, its id and its fields, for upload.
 */
package com.calverex.smart.interior.log;

import java.util.Map;

public interface IThingLogPlugin {
    void event(String eventId, Map<String, Object> data);
}
