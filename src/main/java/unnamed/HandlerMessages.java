/*
 * Builds the handler messages that the camera settings functions send: a code and one value.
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
}
