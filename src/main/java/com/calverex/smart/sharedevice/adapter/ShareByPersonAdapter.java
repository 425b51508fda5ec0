/*
 * Lists contacts to share a device with, one RecyclerView row per ContactBean, showing a display
 * name and an avatar. setData replaces the adapter's own list. onCreateViewHolder delegates to
 * createPersonViewHolder, which inflates the row and attaches a click handler once for each
 * holder. The generic onBindViewHolder casts the holder and calls the typed overload that fills
 * the row. On a click, onItemClick looks up the contact from the holder's current adapter position
 * and passes both the contact and the position to the callback set by setItemClickCallback.
 */
package com.calverex.smart.sharedevice.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.sharedevice.R$drawable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.ResIdGroupTwo;
import unnamed.ResLayoutGroup;
import unnamed.Tracer;
import unnamed.ViewBinder;

/**
 * Extends the raw RecyclerView.Adapter type, so the generic onBindViewHolder has to cast. The cast
 * holds because createPersonViewHolder is the only place holders are made.
 */
public class ShareByPersonAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list: setData copies into it, and getData exposes it directly.
     */
    private List<ShareDevicesContactListResultBean.ContactBean> contacts = new ArrayList<>();
    /**
     * Stays null until setItemClickCallback is called; onItemClick checks for null, so clicks
     * before then do nothing.
     */
    private ShareByPersonItemClickCallback itemClickCallback;

    public interface ShareByPersonItemClickCallback {
        void onContactClick(ShareDevicesContactListResultBean.ContactBean contact, int position);
    }

    /**
     * The position is read from the holder at click time rather than captured when the row is
     * made, because one holder is reused for many rows. This keeps the reported contact matched to
     * the row currently shown, even after other rows are inserted or removed.
     */
    private void onItemClick(PersonViewHolder holder, View v) {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        int position = holder.getAdapterPosition();
        if (null != itemClickCallback && position != RecyclerView.NO_POSITION) {
            itemClickCallback.onContactClick(contacts.get(position), position);
        }
        Tracer.markValue(0);
        Tracer.mark();
    }

    /**
     * Returns the live backing list, not a copy, so changing it without notifying the adapter
     * leaves the rows out of step.
     */
    public List<ShareDevicesContactListResultBean.ContactBean> getData() {
        return contacts;
    }

    @Override
    public int getItemCount() {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PersonViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PersonViewHolder holder = createPersonViewHolder(parent, viewType);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        return holder;
    }

    /**
     * Clears and then copies the new contacts, so the list is replaced rather than appended to;
     * null leaves zero rows. notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<ShareDevicesContactListResultBean.ContactBean> users) {
        contacts.clear();
        if (users != null) {
            contacts.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike onItemClick, this reads the contact at the position argument. It sets both the name
     * and the avatar on every bind so recycled rows show no leftover data.
     */
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        ShareDevicesContactListResultBean.ContactBean contact = contacts.get(position);
        String memberName = contact.getMemberName();
        // Uses the member name when it is non-null and not empty, and the username otherwise. With
        // memberName null and username "u2", the row shows "u2".
        String displayName = memberName != null && !memberName.isEmpty() ? memberName : contact.getUsername();
        holder.nameView.setText(displayName);
        String avatarUrl = contact.getHeadPic();
        // An empty avatar string becomes null, so ImageLoader gets null together with the default
        // user drawable instead of an empty string.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = null;
        }
        ImageLoader.load(holder.avatarView, avatarUrl, R$drawable.personal_user_icon_default);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
    }

    @NonNull
    public PersonViewHolder createPersonViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResLayoutGroup.layoutPersonItem, parent, false);
        PersonViewHolder holder = new PersonViewHolder(view);
        // The click target comes from rootViewOf because the holder's itemView field is private to
        // PersonViewHolder.
        ViewBinder.bindClick(PersonViewHolder.rootViewOf(holder), v -> onItemClick(holder, v));
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        return holder;
    }

    /**
     * Replaces any earlier callback, and null stops click reporting. Existing rows use the new
     * callback at once, because the field is read at click time.
     */
    public void setItemClickCallback(ShareByPersonItemClickCallback callback) {
        itemClickCallback = callback;
    }

    /**
     * Caches the avatar and name views found in the inflated row, so binding needs no view
     * lookups.
     */
    static final class PersonViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        private final View itemView;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = itemView.findViewById(ResIdGroupTwo.avatarImage);
            nameView = itemView.findViewById(ResIdGroupTwo.nameText);
        }

        /**
         * Returns the same view that was given to the constructor, so createPersonViewHolder can
         * attach the click handler to the whole row.
         */
        static View rootViewOf(PersonViewHolder holder) {
            View root = holder.itemView;
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            return root;
        }
    }
}
