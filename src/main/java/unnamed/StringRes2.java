/*
 * String resource ids of the scan result dialogs, read through this class instead of R.string.
 */
package unnamed;

/**
 * The fields are public static but not final, so they are not compile-time constants: callers read
 * them at run time, and any code can assign them.
 */
public final class StringRes2 {
    public static int urlDialogTitle = R.string.scan_url_dialog_title;
    public static int openUrlButton = R.string.scan_open_url;
    public static int cancelButton = R.string.scan_cancel;
    public static int confirmButton = R.string.scan_confirm;
    public static int invalidCodeMessage = R.string.scan_invalid_code;
    public static int unsupportedCodeMessage = R.string.scan_unsupported_code;
    public static int invalidCodeTitle = R.string.scan_invalid_code_title;
    public static int invalidMatterCodeTitle = R.string.scan_invalid_matter_code_title;
    /**
     * invalidCodeButton points at scan_rescan, the button label of the invalid-code dialogs.
     */
    public static int invalidCodeButton = R.string.scan_rescan;
    public static int zigbeeUnsupportedMessage = R.string.scan_zigbee_unsupported;
    public static int networkError = R.string.scan_network_error;
}
