/*
 * Shows a list of service entries in a RecyclerView, one row each with a title, an icon and an
 * optional discount tag. The caller supplies the rows through setServices and a click callback
 * through setOnItemClickListener. RecyclerView then calls onCreateViewHolder, which inflates one
 * row and wraps it in ServiceViewHolder, and onBindViewHolder, which hands the entry at that
 * position and the current listener to ServiceViewHolder.bind. The icon comes from one of three
 * places, chosen per entry: a Glide load when the string contains "http", an app drawable looked
 * up by name otherwise, or nothing when the icon is null.
 */
package com.calverex.smart.personal_third_service.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calverex.smart.personal_third_service.bean.SingleServiceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds26;
import unnamed.SdCardViewIds;
import unnamed.Tracer;

/**
 * The adapter uses the raw RecyclerView.Adapter type, so RecyclerView sees plain ViewHolder
 * objects. onBindViewHolder casts them back to ServiceViewHolder. The cast holds only because
 * onCreateViewHolder never returns any other holder type.
 */
public class MoreServiceAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setServices is called. setServices
     * replaces this reference, and bindServiceViewHolder indexes into it directly by adapter
     * position.
     */
    private List<SingleServiceBean> services = new ArrayList<>();
    /**
     * Read each time a row is bound, not when it is clicked, so a listener set after rows are
     * bound reaches those rows only once they are bound again. It may stay null; the click handler
     * checks for that before calling it.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Holds the three child views of one inflated row, so bind can reuse them without new
     * findViewById lookups. Because RecyclerView recycles holders, bind must reset every view it
     * touches on each call.
     */
    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView discountView;

        /**
         * Looks up the title, icon and discount views once, by id, inside the inflated row. Each
         * id must exist in the layout inflated by create, or the matching field is null and later
         * calls on it throw.
         */
        public ServiceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(SdCardViewIds.titleTextId);
            iconView = itemView.findViewById(SdCardViewIds.iconImageId);
            discountView = itemView.findViewById(SdCardViewIds.discountTagId);
            // Text direction is read once, when the holder is built, so every row made from this
            // holder keeps the gravity chosen here. A holder created under a right-to-left
            // configuration aligns its title to the right, otherwise to the left.
            boolean isRtlLayout = isRtlLayout(itemView.getContext());
            titleView.setGravity(isRtlLayout ? Gravity.RIGHT : Gravity.LEFT);
        }

        /**
         * Inflates the row layout from the parent's context so the row gets the parent's theme and
         * layout parameters. Passing false for attachToRoot is required, because RecyclerView
         * attaches the view itself, and attaching it here as well would make it fail when it later
         * adds the view.
         */
        static ServiceViewHolder create(@NonNull ViewGroup viewGroup) {
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            return new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIds26.secondResId, viewGroup, false));
        }

        /**
         * Fills one recycled row from one entry and rewires its click handler. Index is the
         * adapter position at bind time and is passed unchanged to the listener. Every branch
         * below sets or clears the icon and the tag visibility, so no state from a row this holder
         * showed before can leak into the new one.
         */
        void bind(int index, SingleServiceBean item, OnItemClickListener listener) {
            titleView.setText(item.getTitle());
            // A null icon clears any Glide request still tied to this ImageView and then sets
            // resource 0, which leaves the view with no drawable. Without the clear, a slow
            // network load started for an earlier row could finish later and put the wrong image
            // into this row.
            if (null == item.getIcon()) {
                Glide.with(iconView).clear(iconView);
                iconView.setImageResource(0);
            } else if (item.getIcon().contains("http")) {
                Glide.with(iconView)
                        .load(item.getIcon())
                        .apply(new RequestOptions())
                        .into(iconView);
            } else {
                // For any other string, the pending Glide request is cleared first, then the
                // string is used as a drawable name. For example, an icon of "ic_service" resolves
                // through getIconResourceId to that drawable's id, and a name with no matching
                // drawable resolves to 0, which leaves the icon empty.
                Glide.with(iconView).clear(iconView);
                iconView.setImageResource(getIconResourceId(itemView.getContext(), item.getIcon()));
            }

            // Both branches are needed because the holder is reused. Without the GONE branch, a
            // tag shown for a discounted entry would stay visible on a plain entry bound to the
            // same holder later. GONE also frees the tag's space in the layout, which INVISIBLE
            // would not.
            if (item.isDiscounts())
                discountView.setVisibility(View.VISIBLE);
            else
                discountView.setVisibility(View.GONE);

            // A new anonymous listener is set on every bind, replacing the previous one. It keeps
            // the index, the item and the listener passed to this call, so a click reports the row
            // as it was at its last bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    // The null check lets the adapter run with no listener set; in that case a
                    // click does nothing.
                    if (null != listener) listener.onItemClick(index, item);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                    Tracer.markCode(0);
                    Tracer.mark();
                }
            });
        }

        /**
         * Resolves a drawable by name in the app's own package. Resources.getIdentifier returns 0
         * when no drawable has that name, and bind passes that 0 to setImageResource, which clears
         * the image instead of throwing.
         */
        int getIconResourceId(Context context, String resourceName) {
            int identifier = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            return identifier;
        }

        /**
         * Compares the configuration's layout direction with View.LAYOUT_DIRECTION_RTL, so the
         * result is true only for a right-to-left locale or a forced RTL layout. It reads the
         * configuration of the context it is given, and the constructor passes the row view's
         * context.
         */
        public boolean isRtlLayout(Context context) {
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            return isRtl;
        }
    }

    /**
     * Callback fired from the row click handler built in bind. It gets the same SingleServiceBean
     * object that sits in the list, not a copy.
     */
    public interface OnItemClickListener {
        /**
         *
         * @param index starting from 0
         * @param item  specific service data
         */
        void onItemClick(int index, SingleServiceBean item);
    }

    /**
     * Stores the callback for later binds only; it does not rebind rows that are already showing.
     * Passing null switches clicks off for rows bound after this call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        this.itemClickListener = listener;
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
    }

    /**
     * RecyclerView calls this whenever it needs a new row view. The viewType argument is passed
     * on, but the rest of the adapter never uses it, so every row is the same kind.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        return createServiceViewHolder(viewGroup, viewType);
    }

    /**
     * Split out from onCreateViewHolder so callers get the concrete ServiceViewHolder type instead
     * of the raw ViewHolder. The viewType parameter does not change the result.
     */
    @NonNull
    public ServiceViewHolder createServiceViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Everything the holder needs, including the view lookups and the title gravity, is set up
        // inside create and the constructor. No list data is touched here, because binding happens
        // later.
        ServiceViewHolder holder = ServiceViewHolder.create(viewGroup);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        return holder;
    }

    /**
     * Receives the raw ViewHolder type that RecyclerView hands back. Because every holder here
     * comes from createServiceViewHolder, the cast below always succeeds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        bindServiceViewHolder((ServiceViewHolder) viewHolder, position);
    }

    /**
     * Binds the holder to the entry at this position, together with the listener in place at the
     * time of the call. Position must be between 0 and getItemCount minus 1; anything else makes
     * the list lookup throw IndexOutOfBoundsException.
     */
    public void bindServiceViewHolder(@NonNull ServiceViewHolder viewHolder, int position) {
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        // The entry is read from whichever list services points to right now. If that list changed
        // in size without the adapter being notified, the position RecyclerView asks for may no
        // longer match it.
        viewHolder.bind(position, services.get(position), itemClickListener);
    }

    /**
     * RecyclerView uses this count to decide how many rows to lay out and which positions it may
     * bind.
     */
    @Override
    public int getItemCount() {
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        // Reports the size of the current list: 0 before setServices is first called, and a
        // NullPointerException if setServices was given null.
        return services.size();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * to that list show up at the next bind or count. Nothing here notifies the adapter, so rows
     * already on screen keep their old content until RecyclerView is told the data changed.
     */
    public void setServices(List<SingleServiceBean> services) {
        this.services = services;
        Tracer.mark();
        Tracer.markCode(0);
    }
}
