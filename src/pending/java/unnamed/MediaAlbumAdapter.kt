/*
 * Extends the album grid adapter to load thumbnails with Glide and to decorate each cell after the
 * base binding. In mode 101, the corner icon reflects a type resolved from the media name: it is
 * either hidden or shown as a left or right icon. In other modes, the icon shows the selection
 * state. Rotation also comes from the name, and the background comes from a shared resource.
 */
package unnamed

import android.content.Context
import android.view.View

import com.bumptech.glide.Glide
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumAdapter
import com.calverex.smart.album.bean.MediaBean

class MediaAlbumAdapter(
    private val context: Context,
    private val onItemClickListener: AlbumAdapter.OnItemClickListener?
) :
    AlbumAdapter(context, onItemClickListener) {
    override fun loadImage(
        viewHolder: AlbumAdapter.AlbumViewHolder,

        mediaBean: MediaBean
    ) {
        // Loads from the media URI into the holder's own image view, applying options from
        // AlbumImageOptions.create() on each request.
        Glide.with(viewHolder.getImageView()).load(mediaBean.mediaUri).apply(AlbumImageOptions.create())
            .into(viewHolder.getImageView())
    }

    public override fun bindItem(viewHolder: AlbumAdapter.AlbumViewHolder, mediaBean: MediaBean) {
        // Runs the base binding first so that the visibility, images and rotation set below
        // override whatever it set.
        super.bindItem(viewHolder, mediaBean)
        if (getMode() == 101) {
            val typeInfo: MediaTypeInfo =
                MediaTypeResolver.resolve(mediaBean.getName())
            if (typeInfo.isIconHidden()) {
                viewHolder.getSelectView().setVisibility(View.GONE)
            } else {
                viewHolder.getSelectView().setVisibility(View.VISIBLE)
                viewHolder.getSelectView()
                    .setImageResource(if (typeInfo.isLeft()) R.drawable.local_rtsp_left_icon else R.drawable.local_rtsp_right_icon)
            }
        } else {
            viewHolder.getSelectView().setVisibility(View.VISIBLE)
            viewHolder.getSelectView()
                .setImageResource(if (mediaBean.isSelect()) R.drawable.local_album_choose_full else R.drawable.local_album_choose_none_line)
        }
        viewHolder.getImageView().setRotation(MediaTypeResolver.getRotation(mediaBean.getName()))
        viewHolder.getContentView().setBackgroundResource(AlbumResources.itemBackground)
    }
}
