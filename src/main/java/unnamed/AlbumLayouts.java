/*
 * Layouts of the album's video players.
 */
package unnamed;

import com.calverex.smart.R;

public final class AlbumLayouts {
    public static final int albumRoundVideoView = R.layout.album_round_video_view;

    private AlbumLayouts() {
    }
}
