/*
 * Builds the handler messages that the camera settings functions and the message-center models
 * send: a code and one value, or a code, a status (arg1) and a payload (arg2 1 marks this form).
 */
package unnamed;

import android.os.Message;

public final class HandlerMessages {
    private HandlerMessages() {
    }

    public static Message getMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message message = getMessage(what, obj);
        message.arg1 = arg1;
        message.arg2 = 1;
        return message;
    }
}
