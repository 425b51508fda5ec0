/*
 * View ids of the album's video players.
 */
package unnamed;

import com.calverex.smart.R;

public final class AlbumIds {
    public static final int closeButton = R.id.album_video_close;
    public static final int videoView = R.id.album_video_view;

    private AlbumIds() {
    }
}
