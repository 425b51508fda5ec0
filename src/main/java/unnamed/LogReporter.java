/*
 * Formats error-code log entries, writes them to the platform logger at a chosen level, and
 * forwards event-flagged codes to a statistics service. The four public level methods only filter
 * out a null code and then hand off to logInternal. That method builds a tag and a key/value map,
 * then picks the logger call by level. For codes whose getEvent() is true, a second map that also
 * carries the tag is sent to StatService, which is looked up lazily through ServiceLocator on
 * first need and cached in the instance fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanex.smart.gzlminiapp.gzllogmanager.bean.IGZLLogErrorCode;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class LogReporter {

    private StatService statService;
    /**
     * Set once the ServiceLocator lookup has run, so a null service is remembered and the lookup
     * is never retried.
     */
    private boolean initialized = false;

    /**
     * A null error code makes the call a no-op; the same check guards info, warn and error.
     */
    public void debug(@NonNull String moduleName, @Nullable IGZLLogErrorCode errorCode, Object publicDesc, Object methodParams, Object methodCallBackResult) {
        if (errorCode == null) {
            return;
        }
        logInternal(LogLevel.DEBUG, moduleName, errorCode, publicDesc, methodParams, methodCallBackResult);
    }

    public void info(@NonNull String moduleName, @Nullable IGZLLogErrorCode errorCode, Object publicDesc, Object methodParams, Object methodCallBackResult) {
        if (errorCode == null) {
            return;
        }
        logInternal(LogLevel.INFO, moduleName, errorCode, publicDesc, methodParams, methodCallBackResult);
    }

    public void warn(@NonNull String moduleName, @Nullable IGZLLogErrorCode errorCode, Object publicDesc, Object methodParams, Object methodCallBackResult) {
        if (errorCode == null) {
            return;
        }
        logInternal(LogLevel.WARN, moduleName, errorCode, publicDesc, methodParams, methodCallBackResult);
    }

    public void error(@NonNull String moduleName, @Nullable IGZLLogErrorCode errorCode, Object publicDesc, Object methodParams, Object methodCallBackResult) {
        if (errorCode == null) {
            return;
        }
        logInternal(LogLevel.ERROR, moduleName, errorCode, publicDesc, methodParams, methodCallBackResult);
    }

    private void logInternal(@NonNull LogLevel level, @NonNull String moduleName, @NonNull IGZLLogErrorCode errorCode, Object publicDesc, Object methodParams, Object methodCallBackResult) {
        String tag = buildLogTag(errorCode, moduleName);
        // Passing a null tag keeps the "tag" key out of the map written to the logger, where the
        // tag is already given as the log tag.
        Map<String, Object> logMap = buildLogMap(errorCode, publicDesc, methodParams, methodCallBackResult, null);

        switch (level) {
            case DEBUG:
                // Debug entries are not written to the log
                logMap.toString();
                break;
            case INFO:
                L.i(tag, logMap.toString());
                break;
            case WARN:
                L.w(tag, logMap.toString());
                break;
            case ERROR:
                L.e(tag, logMap.toString());
                break;
        }

        // Codes flagged as events are also reported to the statistics service
        if (errorCode.getEvent()) {
            StatService service = getStatService();
            if (service != null) {
                // A fresh map is built here so the reported payload carries the tag while the
                // logged one does not.
                service.A2("7c39e8d2b5a1f04697285b30e1d4c6f9a", buildLogMap( errorCode, publicDesc, methodParams, methodCallBackResult, tag));
            }
        }
    }

    @NonNull
    private String buildLogTag(@NonNull IGZLLogErrorCode errorCode, @NonNull String moduleName) {
        // For example, a module of "Net" and a moduleName of "request" give "GZLApp.Net.request".
        return "GZLApp." + errorCode.getModule() + "." + moduleName;
    }

    @NonNull
    private Map<String, Object> buildLogMap(@NonNull IGZLLogErrorCode errorCode, Object publicDesc, Object methodParams, Object methodCallBackResult, @Nullable String tag) {
        // Null arguments are stored as null values, and the callback result goes under the
        // "publicParams" key.
        Map<String, Object> map = new HashMap<>();
        if (tag != null) {
            map.put("tag", tag);
        }
        map.put("code", errorCode.getCode());
        map.put("msg", errorCode.getMsg());
        map.put("desc", publicDesc);
        map.put("params", methodParams);
        map.put("publicParams", methodCallBackResult);
        return map;
    }

    @Nullable
    private StatService getStatService() {
        if (!initialized) {
            statService = (StatService) ServiceLocator.getService(StatService.class.getName());
            initialized = true;
        }
        return statService;
    }

    enum LogLevel {
        DEBUG, INFO, WARN, ERROR
    }
}
