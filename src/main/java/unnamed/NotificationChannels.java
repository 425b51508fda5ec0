/*
 * The app's notification channels: ensureCreated makes the app's default channel (its own
 * notifications that name no other channel) if the phone has none yet.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationChannels {
    public static final String DEFAULT_ID = "default";

    private NotificationChannels() {
    }

    public static void ensureCreated() {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        Context context = ServiceLocator.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(DEFAULT_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
