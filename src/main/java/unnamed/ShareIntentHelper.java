/*
 * Shares a saved media file through the system share sheet (ACTION_SEND with the file's type and
 * its content URI from the app's file provider).
 * isEnabled tells whether sharing is on for this app (it is).
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.calverex.commonFileProvider.ThingUniFileProvider;

import java.io.File;

public class ShareIntentHelper {
    private final Activity activity;

    public ShareIntentHelper(Activity activity) {
        this.activity = activity;
    }

    public static boolean isEnabled() {
        return true;
    }

    public void share(String filePath, String mimeType) {
        if (activity == null || filePath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, ThingUniFileProvider.buildFileUri(activity, new File(filePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
