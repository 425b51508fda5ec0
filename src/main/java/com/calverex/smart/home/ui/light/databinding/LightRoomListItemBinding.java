/*
 * Binds the light_room_list_item layout (a row of the light home's room list): the group's title, its rooms' tag layout and the text shown
 * when it has no rooms.
 */
package com.calverex.smart.home.ui.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.home.adv.widget.TextTagLayout;

import com.calverex.smart.home.ui.light.R;

/**
 * Keeps the row's views, each looked up once by id, so an adapter can reuse them through the
 * public fields without searching the tree again.
 */
public final class LightRoomListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTagTitle;
    @NonNull
    public final TextTagLayout mRoomTagLayout;
    @NonNull
    public final TextView tvNoRooms;

    private LightRoomListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTagTitle,
            @NonNull TextTagLayout mRoomTagLayout, @NonNull TextView tvNoRooms) {
        this.rootView = rootView;
        this.tvTagTitle = tvTagTitle;
        this.mRoomTagLayout = mRoomTagLayout;
        this.tvNoRooms = tvNoRooms;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the LinearLayout that inflate or bind was given, which is the row's whole view.
        return rootView;
    }

    @NonNull
    public static LightRoomListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent only for its layout params and attaches afterwards by hand, so
        // when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.light_room_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LightRoomListItemBinding bind(@NonNull View rootView) {
        // The root must be the layout's LinearLayout, or the cast throws ClassCastException; the
        // three children are found by their ids under that root.
        return new LightRoomListItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tvTagTitle),
                rootView.findViewById(R.id.mRoomTagLayout),
                rootView.findViewById(R.id.tvNoRooms));
    }
}
