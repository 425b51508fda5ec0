/*
 * The text shown for a cloud request's error code; empty for a code that has none of its own, so
 * that the caller shows the server's message instead.
 */
package unnamed;

import android.content.Context;

public final class ErrorMessageMapper {

    private ErrorMessageMapper() {
    }

    public static String getErrorMessage(Context context, String errorCode) {
        if (context != null && "NETWORK_ERROR".equals(errorCode)) {
            return context.getString(StringRes2.networkError);
        }
        return "";
    }

    /** Shows the error as a toast: the code's own text, else the server's message. */
    public static void showErrorMessage(Context context, String errorCode, String error) {
        String text = getErrorMessage(context, errorCode);
        ToastUtil2.showToast(context, text.isEmpty() ? error : text);
    }
}
