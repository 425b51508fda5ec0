/*
 * Shows the image URLs of a LightContentTypeChooseBG as a two-column grid and tracks which one is
 * chosen. The constructor stores the bean and listener, then builds the grid, its spacing and its
 * adapter, which reads the URL array for both count and binding. The bean's current object is the
 * shared selection state: bind code reads it to show the overlay, clicks write to it, and
 * getSelectedObject returns it. A click also passes the URL to the listener when it is a
 * SingleChooseConfirmAndCancelListener.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calverex.smart.uispecs.component.dialog.bean.LightContentTypeChooseBG;
import com.calverex.smart.uispecs.component.lighting.R;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ColorRes2;
import unnamed.DensityUtil;
import unnamed.IdRes;
import unnamed.ItemLayoutRes;
import unnamed.LayoutRes4;

public class LightContentTypeChooseDialog extends BaseChooseDialog {
    private IDialogListener listener;
    private LightContentTypeChooseBG contentType;
    private RecyclerView recyclerView;
    private ImageChooserAdapter adapter;

    public LightContentTypeChooseDialog(Context context, LightContentTypeChooseBG contentType, IDialogListener listener) {
        super(context, LayoutRes4.dialog_content_type_choose, null);
        this.contentType = contentType;
        this.listener = listener;
        // initViews reads contentView and contextRef from the base class, so it can only run after
        // super returns.
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(IdRes.recycler_view);
        // The column count of 2 must match the even/odd split in SpacingItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2));
        // 13dp becomes pixels here; at density 2 this gives 26px, so each item gets 26px above it
        // and 13px on its inner side.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dp2px(contextRef.get(), 13.0F)));
        adapter = new ImageChooserAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View createContentView(Dialog dialog) {
        return contentView;
    }

    @Override
    public Object getSelectedObject() {
        // Returns whatever the last click stored, or the bean's initial value if nothing was
        // clicked.
        return contentType.getCurrentObject();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imageView;

        private View selectionView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            selectionView = itemView.findViewById(IdRes.selected_view);
            imageView = (AppCompatImageView) itemView.findViewById(IdRes.image_view);
        }
    }

    class ImageChooserAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ImageViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return contentType.getImageUris().length;
        }

        public void bindItem(@NonNull ImageViewHolder holder, int position) {
            final String url = contentType.getImageUris()[position];
            // 8dp corner radius
            int radius = Math.round(holder.imageView.getContext().getResources().getDisplayMetrics().density * 8.0F);
            Glide.with(holder.imageView).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .into(holder.imageView);
            LayerDrawable selectedLayer = (LayerDrawable) holder.selectionView.getContext().getResources()
                    .getDrawable(R.drawable.light_img_selected_layer);
            // Only layer 1 is tinted; SRC_ATOP keeps that layer's shape and alpha but replaces its
            // colour with the theme colour.
            selectedLayer.getDrawable(1).setColorFilter(new PorterDuffColorFilter(
                    holder.selectionView.getContext().getResources().getColor(ColorRes2.theme_color),
                    PorterDuff.Mode.SRC_ATOP));
            holder.selectionView.setBackground(selectedLayer);
            // The current object is turned into a string before comparing, so a null selection
            // becomes "null" and normally matches no URL. Both branches set visibility because
            // holders are recycled and may still show an old overlay. INVISIBLE (4) keeps the
            // overlay's layout space.
            if (TextUtils.equals(url, String.valueOf(contentType.getCurrentObject()))) {
                holder.selectionView.setVisibility(0);
            } else {
                holder.selectionView.setVisibility(4);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL captured at bind time is stored, so the bean holds the clicked
                    // item's URL, not its position.
                    contentType.setCurrentObject(url);
                    // Rebinding every item moves the overlay from the earlier choice to this one.
                    notifyDataSetChanged();
                    // Listeners of any other type get no callback on a click.
                    if (listener instanceof FamilyDialogUtils.SingleChooseConfirmAndCancelListener) {
                        ((FamilyDialogUtils.SingleChooseConfirmAndCancelListener) listener).onSelected(url);
                    }
                }
            });
        }

        @NonNull
        public ImageViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout params on the item's root element are
            // not applied.
            return new ImageViewHolder(View.inflate(contextRef.get(), ItemLayoutRes.item_content_type_image, null));
        }
    }

    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
            // two columns: split the horizontal gap between neighbours
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
            }
        }
    }
}
