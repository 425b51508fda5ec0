/*
 * Binds banner entries to pager pages. The method onCreatePageHolder inflates a BannerViewHolder
 * for each page, and onBindPage loads that entry's image URL into its imageView with Glide.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.calverex.smart.advertisement.api.pid.bean.PidBannerInfo

class BannerPagerAdapter(bannerList: List<PidBannerInfo>) : BaseBannerAdapter<PidBannerInfo,
        BannerViewHolder>(bannerList) {


    override fun onBindPage(
        holder: BannerViewHolder?,
        data: PidBannerInfo?,
        position: Int,
        size: Int
    ) {
        // An entry with no image, or a null entry, leaves the view untouched.
        val imageUrl = data?.image ?: return

        // 使用 Glide 加载图片
        holder?.imageView?.let { imageView ->
            try {
                // Glide throws IllegalArgumentException when the view's activity is already
                // destroyed, and this catch drops that load.
                Glide.with(imageView)
                    .load(imageUrl)
                    .into(imageView)
            } catch (e: IllegalArgumentException) {
                // Ignore
            }
        }
    }

    override fun onCreatePageHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BannerViewHolder? {
        // A null parent throws here. attachToRoot is false because the pager adds the view itself.
        val view = LayoutInflater.from(parent!!.context)
            .inflate(BannerLayout.bannerItem, parent, false)
        return BannerViewHolder(view)
    }
}
