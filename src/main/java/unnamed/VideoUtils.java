/*
 * Picks video encoding sizes and bitrates, and reads a stored video's frame size. getBitrate maps
 * a pixel count to one of four bitrate tiers. getResolutionLevel maps a ResolutionLevel code to a
 * width, height and bitrate. Both use the same four bitrates, so a size taken from one method
 * gives the matching rate from the other. getVideoSize shares no state with them: it opens its own
 * MediaMetadataRetriever on every call and always releases it before returning or rethrowing.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;

import java.io.IOException;

public class VideoUtils
{
    /**
     * Returns the bitrate of the first tier whose pixel limit is at least width times height. The
     * limits 409920, 518400, 921600 and 2073600 equal 854x480, 960x540, 1280x720 and 1920x1080,
     * the sizes used by getResolutionLevel. Example: 1280 by 720 gives 921600, which fails the
     * first two checks and returns 3145000. Anything above 2073600 returns 3500000, the highest
     * rate.
     */
    public static int getBitrate(int width, int height) {
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        // The product is a plain int. A zero or negative dimension, or a product that overflows to
        // a negative value, passes the first check and yields 1572000.
        final int pixelCount = width * height;
        if (pixelCount <= 409920) {
            return 1572000;
        }
        if (pixelCount <= 518400) {
            return 2128000;
        }
        if (pixelCount <= 921600) {
            return 3145000;
        }
        if (pixelCount <= 2073600) {
            return 3500000;
        }
        return 3500000;
    }
    
    /**
     * Returns the width and height the platform retriever reports for the content at uriString. It
     * returns a 0 by 0 Size when either value is missing or empty, or when any Exception occurs
     * while reading, so callers must treat 0 by 0 as no size.
     */
    public static Size getVideoSize(final Context context, final String uriString) {
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Size size = new Size(0, 0);
        try {
            // The inner catch absorbs every Exception, including a NumberFormatException from a
            // non-numeric value. Only Errors and other non-Exception throwables reach the outer
            // handler.
            try {
                mediaMetadataRetriever.setDataSource(context, Uri.parse(uriString));
                // 18 and 19 are the video width and height keys
                final String widthValue = mediaMetadataRetriever.extractMetadata(18);
                final String heightValue = mediaMetadataRetriever.extractMetadata(19);
                // Both values must be present. If only one is, the method keeps the 0 by 0 default
                // rather than building a partial size.
                if (!TextUtils.isEmpty(widthValue) && !TextUtils.isEmpty(heightValue)) {
                    size = new Size(Integer.parseInt(widthValue), Integer.parseInt(heightValue));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Throwable t) {
            // release the retriever before passing the error on
            try {
                // An IOException from release is printed and ignored, so it cannot replace the
                // original throwable being rethrown.
                mediaMetadataRetriever.release();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            throw t;
        }
        try {
            // This release runs only when the outer try completes normally, so the retriever is
            // released exactly once on either path.
            mediaMetadataRetriever.release();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        return size;
    }
    
    /**
     * Maps a level code to a Resolution built as width, height, bitrate; the bitrates match
     * getBitrate's tiers for the same pixel counts. The code is compared by value against each
     * ResolutionLevel's getLevel(), in the order 480, 540, then 720 and 1080. An unmatched code
     * yields 1280 by 720 at 3145000 rather than an error.
     */
    @NonNull
    public static Resolution getResolutionLevel(final int level) {
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        int height;
        int width;
        int bitrate;
        if (level == ResolutionLevel.Level_480_854_1572.getLevel()) {
            width = 854;
            height = 480;
            bitrate = 1572000;
        }
        else if (level == ResolutionLevel.Level_540_960_2128.getLevel()) {
            width = 960;
            height = 540;
            bitrate = 2128000;
        }
        else {
            // any level other than 1080p falls back to 720p
            width = 1280;
            bitrate = 3145000;
            // The 720 check comes first, so if the 720 and 1080 levels ever share a code, the
            // result is 720p. Example: the 1080 level's code sets 1920 by 1080 at 3500000. The 720
            // code, or an unknown one such as a negative value, leaves height at 720.
            if (level != ResolutionLevel.Level_720_1280_3145.getLevel() && level == ResolutionLevel.Level_1080_1920_3500.getLevel()) {
                width = 1920;
                height = 1080;
                bitrate = 3500000;
            }
            else {
                height = 720;
            }
        }
        // Every branch assigns all three locals, so each call returns a new Resolution and never
        // null, as the NonNull annotation states.
        return new Resolution(width, height, bitrate);
    }
}
