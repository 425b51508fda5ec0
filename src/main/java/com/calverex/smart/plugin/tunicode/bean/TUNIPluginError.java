/*
 * The errors that a mini-app plug-in call can end with, each with the code that the mini app gets
 * and a default message.
 */
package com.calverex.smart.plugin.tunicode.bean;

/**
 * Codes run from 1 to 18 in declaration order, so each code equals ordinal() plus one and no two
 * constants share a code. The first nine are general call failures, 10 to 13 concern the mini
 * app's configuration, and 14 to 18 concern file and audio work.
 */
public enum TUNIPluginError {
    INTERNAL_ERROR(1, "internal error"),
    INCORRECT_PARAM(2, "incorrect parameter"),
    LACK_OF_PARAM(3, "missing parameter"),
    CONTEXT_IS_INVALID(4, "context is invalid"),
    ACTIVITY_IS_INVALID(5, "activity is invalid"),
    UNDEFINED_MODULE(6, "undefined module"),
    UNDEFINED_METHOD(7, "undefined method"),
    METHOD_UNKNOWN(8, "unknown method"),
    METHOD_NO_PERMISSION(9, "no permission for the method"),
    MINIAPP_API_UNCONFIGURED(10, "api not configured for the mini app"),
    MINIAPP_DOMAIN_UNCONFIGURED(11, "domain not configured for the mini app"),
    MINIAPP_INVALID_DOMAIN(12, "invalid domain"),
    MINIAPP_MAX_PAGE_COUNT(13, "too many pages open"),
    BASEKIT_FILE_NOT_EXIST(14, "file does not exist"),
    BASEKIT_WRITE_FILE_ERROR(15, "writing the file failed"),
    BASEKIT_AUDIO_PLAY_ERROR(16, "audio play failed"),
    BASEKIT_AUDIO_SEEK_ERROR(17, "audio seek failed"),
    BASEKIT_AUDIO_STOP_ERROR(18, "audio stop failed");

    /**
     * Stored apart from ordinal(), so the number the mini app gets stays the same even if the
     * constants are reordered.
     */
    private final int code;
    private final String message;

    TUNIPluginError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
