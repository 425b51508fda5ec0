/*
 * Stand-in for the audio/video SDK's logger, which writes native logs and audio dumps. No native
 * library runs here, so it keeps its switches and the dump folder and writes nothing.
 */
package com.calverex.smart.avlogger;

public final class ThingAvLoggerManager {
    private static volatile ThingAvLoggerManager instance;

    private boolean debug;
    private boolean logReport;
    private boolean fileDump;
    private String fileDumpFolder;

    private ThingAvLoggerManager() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new ThingAvLoggerManager();
        }
    }

    public static ThingAvLoggerManager getInstance() {
        init();
        return instance;
    }

    public void enableDebug(boolean enable) {
        debug = enable;
    }

    public void enableLogReport(boolean enable) {
        logReport = enable;
    }

    public void setFileDumpFolder(String folder) {
        fileDumpFolder = folder;
    }

    public void enableFileDump(boolean enable) {
        fileDump = enable;
    }
}
