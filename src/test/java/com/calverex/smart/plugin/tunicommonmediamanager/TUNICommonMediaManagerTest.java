/*
 * Fetches thumbnails for a video faked through ShadowMediaMetadataRetriever, then clears them by
 * the same path. A bean without a file path fails first with error code 2 and never reaches the
 * success callback. A full bean yields four image files in one folder, and clearing by the video
 * path deletes that whole folder. The shared error list ends with one entry, so neither later call
 * failed.
 */
package com.calverex.smart.plugin.tunicommonmediamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.ClearVideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PluginContext;

@RunWith(RobolectricTestRunner.class)
public class TUNICommonMediaManagerTest {

    @Test
    public void thumbnailsFetchedForAVideoAreClearedByTheSamePath() {
        String video = "/data/clip7.mp4";
        // The duration is given as the string "4000", in milliseconds, since metadata values are
        // strings.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        for (long ms = 0; ms < 4000; ms += 1000) {
            // Frame times are in microseconds, so ms * 1000 places frames at 0, 1, 2 and 3 s.
            ShadowMediaMetadataRetriever.addFrame(video, ms * 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        TUNICommonMediaManager manager = new TUNICommonMediaManager(new PluginContext(RuntimeEnvironment.getApplication(), "app7"));
        List<ThingPluginResult> errors = new ArrayList<>();
        VideoThumbnailsBean bean = new VideoThumbnailsBean();
        manager.fetchVideoThumbnails(bean, r -> fail(), errors::add);
        assertEquals(2, errors.get(0).errorCode);

        bean.filePath = video;
        bean.thumbnailCount = 4;
        bean.thumbnailWidth = 4;
        bean.thumbnailHeight = 4;
        List<ThingPluginResult<VideoThumbnailsResult>> fetched = new ArrayList<>();
        manager.fetchVideoThumbnails(bean, fetched::add, errors::add);
        List<String> paths = fetched.get(0).data.thumbnailsPath;
        assertEquals(4, paths.size());
        // The parent of the first thumbnail, kept to check that clearing removes the folder
        // itself.
        File folder = new File(paths.get(0)).getParentFile();
        assertTrue(new File(paths.get(3)).isFile());

        ClearVideoThumbnailsBean clear = new ClearVideoThumbnailsBean();
        // videoName takes the full video path, the same string used for the fetch.
        clear.videoName = video;
        List<ThingPluginResult> cleared = new ArrayList<>();
        manager.clearVideoThumbnails(clear, cleared::add, errors::add);
        assertEquals(0, cleared.get(0).errorCode);
        assertFalse(folder.exists());
        assertEquals(1, errors.size());
    }
}
