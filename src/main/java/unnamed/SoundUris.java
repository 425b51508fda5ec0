/*
 * The app's alert sounds by number. The app's own sound files are not in the tree: each number's
 * media file is the phone's default sound of its kind (13, the incoming call, rings as the phone's
 * ringtone; the others as its notification sound).
 */
package unnamed;

import android.provider.Settings;

public final class SoundUris {
    public static final int INCOMING_CALL = 13;

    public final String medialFile;

    private SoundUris(String medialFile) {
        this.medialFile = medialFile;
    }

    public static SoundUris to(int index) {
        return new SoundUris((index == INCOMING_CALL ? Settings.System.DEFAULT_RINGTONE_URI : Settings.System.DEFAULT_NOTIFICATION_URI).toString());
    }
}
