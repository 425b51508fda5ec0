/*
 * Binds one gallery video to a square grid cell: it sizes the thumbnail to one column of the
 * screen, shows a placeholder, decodes a frame off the UI thread and fills in the duration. The
 * thumbnail's tag carries the path being loaded, so a bitmap that arrives after the cell was
 * rebound is dropped. When GalleryPickManager.d().g() is above zero, taps show a tip; otherwise
 * they hand the bean to VideoPickManager's current listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.manager.GalleryPickManager;
import com.calverex.smart.gallery.fragment.manager.VideoPickManager;

public class VideoThumbnailViewHolder extends RecyclerView.ViewHolder {

    private ImageView thumbnailView;
    private TextView durationView;
    private VideoPickManager pickManager;

    public VideoThumbnailViewHolder(@NonNull View itemView, int columnCount) {
        super(itemView);
        this.pickManager = VideoPickManager.a();
        this.thumbnailView = itemView.findViewById(GalleryViewIds.videoThumbnail);
        this.durationView = itemView.findViewById(GalleryViewIds.videoDuration);

        int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
        // Integer division, for example 1080 px over 4 columns gives 270 px per side; a
        // columnCount of zero throws ArithmeticException.
        int size = screenWidth / columnCount;
        ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
        // The existing params object is edited in place, with no call to setLayoutParams.
        params.height = size;
        params.width = size;
    }

    public void bind(GalleryBean galleryBean) {
        final String path = Uri.parse(galleryBean.getVideoUri().toString()).getPath();

        // Tag the view so we avoid race conditions from RecyclerView recycling
        thumbnailView.setTag(path);
        // The placeholder is set first, so a recycled cell does not keep the previous video's
        // frame while decoding.
        thumbnailView.setImageResource(R.drawable.image_bg_holder);

        // A null or empty path skips decoding and leaves the placeholder, but the tag is still set
        // to it.
        if (path != null && !path.isEmpty()) {
            Schedulers.getComputationScheduler().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the computation scheduler; if no frame can be read the bitmap is
                    // null, and the placeholder is kept.
                    final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                            path, MediaStore.Images.Thumbnails.MINI_KIND);
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Leaves if there is no bitmap or the cell no longer holds this path,
                            // compared ignoring case; a null or non-String tag drops the bitmap.
                            if (bitmap == null
                                    || !(thumbnailView.getTag() instanceof String)
                                    || !((String) thumbnailView.getTag()).equalsIgnoreCase(path)) {
                                return;
                            }
                            thumbnailView.setTag(null);
                            thumbnailView.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }

        String duration = TimeFormatUtils.format(galleryBean.getDuration(), "mm:ss");
        // An empty formatted duration shows as a blank label.
        durationView.setText(TextUtils.isEmpty(duration) ? "" : duration);

        // A new listener on every bind captures the current bean, so a recycled cell reports its
        // own video.
        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GalleryPickManager.d().g() > 0) {
                    ToastUtil2.showToast(v.getContext(), v.getContext().getString(GalleryStringIds.pickVideoDisabledTip));
                } else {
                    VideoPickManager.VideoPickListener listener = VideoPickManager.a().b();
                    if (listener != null) {
                        listener.a(galleryBean);
                    }
                }
            }
        });
    }
}
