/*
 * Tests that AlbumRoundVideoView takes its rotation from the media file name, applies it to the
 * video view, hands the file path to the media player and reports a click on its close button.
 */
package com.calverex.smart.album.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import com.calverex.smart.R;
import com.calverex.smart.album.bean.MediaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlbumRoundVideoViewTest {

    @Test
    public void rotationComesFromNameAndPlayerGetsThePath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source; here a
        // 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/rec_0101_L90.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AlbumRoundVideoView view = new AlbumRoundVideoView(activity, null);
        MediaBean bean = new MediaBean();
        bean.setName("rec_0101_L90.mp4");
        // The bean carries a file URI, while the player is expected to get the bare path.
        bean.setMediaUri(Uri.parse("file:///sdcard/rec_0101_L90.mp4"));
        view.setData(bean);
        view.initMediaPlayer();

        assertEquals(90f, view.getFrameRotation(null), 0f);
        assertEquals(90f, view.getMgVideoView().getRotation(), 0f);
        assertEquals("/sdcard/rec_0101_L90.mp4", view.getMMediaPlayer().getDataSource());
        // A one-element array lets the lambda count close events.
        int[] closed = {0};
        view.setOnAlbumVideoViewListener(() -> closed[0]++);
        view.findViewById(R.id.album_video_close).performClick();
        assertEquals(1, closed[0]);
    }
}
