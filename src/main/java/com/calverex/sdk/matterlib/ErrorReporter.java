/*
 * The Matter support side of the pairing entry: it keeps why the last pairing ended early (for
 * example "cancel") and writes it to the pairing statistics.
 */
package com.calverex.sdk.matterlib;

import com.calverex.sdk.matter.activator.IMatterSupport;
import com.calverex.sdk.matter.util.RecordPairLog;

public final class ErrorReporter implements IMatterSupport {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    @Override
    public void reportError(String reason) {
        RecordPairLog.INSTANCE.recordPairFailLog(reason, "commissioning ended: " + reason);
    }
}
