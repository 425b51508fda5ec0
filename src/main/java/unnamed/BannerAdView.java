/*
 * The app's own advertisement banner of a page position: one swipeable page per banner of the
 * position (AdDataManager), each showing its image and title and opening its link on a tap, and a
 * close button. Closing hides the banner until the close interval (feature switch keyed by
 * ConfigKeys.BANNER_CLOSE_INTERVAL, minutes, default 24) has passed; the deadline is kept under
 * position + "close_banner_time", the key the advertisement service also writes. refresh() reads
 * the banners and the deadline again; with none to show the view is GONE.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.calverex.smart.R;
import com.calverex.smart.advertisement.api.bean.ADBannerBean;
import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdView extends FrameLayout {

    /** Told when the user closed the banner; the argument says whether it still shows. */
    public interface OnCloseListener {
        void onClose(boolean shown);
    }

    private final String position;
    private final PageAdapter adapter = new PageAdapter();
    private OnCloseListener onCloseListener;

    public BannerAdView(Context context, String position) {
        super(context);
        this.position = position;
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(adapter);
        int height = (int) (96 * getResources().getDisplayMetrics().density);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        TextView close = new TextView(context);
        close.setText(R.string.ad_banner_close);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setOnClickListener(v -> close());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        refresh();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void refresh() {
        long closedUntil = PreferencesUtil.getLong(position + "close_banner_time", 0L);
        List<ADBannerBean> beans = System.currentTimeMillis() < closedUntil ? null
                : AdDataManager.getInstance().getBannerList(position);
        adapter.setItems(beans);
        setVisibility(beans == null ? GONE : VISIBLE);
    }

    private void close() {
        int minutes = 24;
        try {
            minutes = Integer.parseInt(FeatureSwitch.getString(getContext().getString(ConfigKeys.BANNER_CLOSE_INTERVAL), "24"));
        } catch (NumberFormatException ignored) {
            // the default stays
        }
        PreferencesUtil.set(position + "close_banner_time", System.currentTimeMillis() + minutes * 60 * 1000L);
        adapter.setItems(null);
        setVisibility(GONE);
        if (onCloseListener != null) {
            onCloseListener.onClose(false);
        }
    }

    private static final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ADBannerBean> items = new ArrayList<>();

        void setItems(List<ADBannerBean> beans) {
            items.clear();
            if (beans != null) {
                items.addAll(beans);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setBackgroundColor(0xFF3D6FD8);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView title = new TextView(parent.getContext());
            title.setTextColor(Color.WHITE);
            page.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ADBannerBean bean = items.get(position);
            FrameLayout page = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) page.getChildAt(0);
            if (bean.getImage() != null) {
                Glide.with(image).load(bean.getImage()).into(image);
            } else {
                Glide.with(image).clear(image);
                image.setImageDrawable(null);
            }
            ((TextView) page.getChildAt(1)).setText(bean.getTitle());
            page.setOnClickListener(v -> Router.getInstance().open(v.getContext(), bean));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
