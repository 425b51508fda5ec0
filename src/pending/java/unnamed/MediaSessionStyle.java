/*
 * Builds a platform MediaStyle notification style from a Media3 session and optionally marks which
 * actions show in the compact view. When the builder calls apply, it attaches the style plus
 * either a remote-playback setup on newer platforms or a bundle of session extras.
 * setShowActionsInCompactView must run before apply for its indices to be used.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;
import androidx.media3.session.MediaSession;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

public class MediaSessionStyle extends NotificationCompat.Style {
    @Nullable
    PendingIntent contentIntent;
    int[] actionIndices;
    final MediaSession mediaSession;
    CharSequence subtitle;
    int requestCode;

    public MediaSessionStyle(MediaSession mediaSession) {
        this.mediaSession = mediaSession;
    }

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor notificationBuilderWithBuilderAccessor) {
        android.app.Notification.MediaStyle mediaStyle = new android.app.Notification.MediaStyle();
        mediaStyle.setMediaSession(this.mediaSession.f());

        int[] indices = this.actionIndices;
        // A null array keeps the platform's default compact actions, and the stored array is
        // handed over as is.
        if (indices != null) {
            mediaStyle.setShowActionsInCompactView(indices);
        }

        // The early return needs both conditions, so below API 34 or with a null subtitle control
        // falls through to the extras path.
        if (Build.VERSION.SDK_INT >= 34) {
            CharSequence subtitle = this.subtitle;

            // On API 34+ the style is applied without the session extras bundle
            if (subtitle != null) {
                MediaStyleApi34.setRemotePlaybackInfo(mediaStyle, subtitle, this.requestCode, this.contentIntent);
                notificationBuilderWithBuilderAccessor.getBuilder().setStyle(mediaStyle);
                return;
            }
        }

        notificationBuilderWithBuilderAccessor.getBuilder().setStyle(mediaStyle);
        Bundle bundle = new Bundle();
        // The session bundle goes under the "androidx.media3.session" key of the notification
        // extras.
        bundle.putBundle("androidx.media3.session", this.mediaSession.k().l());
        notificationBuilderWithBuilderAccessor.getBuilder().addExtras(bundle);
    }

    @CanIgnoreReturnValue
    public MediaSessionStyle setShowActionsInCompactView(int... actionIndices) {
        this.actionIndices = actionIndices;
        return this;
    }
}
