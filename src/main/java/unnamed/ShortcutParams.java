/*
 * Carries the data for one shortcut request. A Builder checks that the context, id and target URL
 * are present, then copies its fields into a ShortcutParams whose getters answer the
 * IShortcutPlugin.Params interface. Only the icon can change after building, through setIcon, so
 * it is kept in a volatile field. The final shortcut id and the launch intent are rebuilt on every
 * call from the stored suffix and owner context.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

/**
 * @desc: shortcut参数封装
 */
public class ShortcutParams implements IShortcutPlugin.Params {

    private final Context ownerContext;
    private final String shortcutSuffix;
    private final String label;
    private final String title;
    private final String targetUrl;
    private final Bundle extParams;
    /**
     * Volatile because setIcon can be called after construction, possibly on a thread other than
     * the one calling icon().
     */
    private volatile Bitmap iconBitmap;

    public static class Builder {
        private final Context ownerContext;
        private final String shortcutId;
        private String label = "";// label在代表shortcut功能的情况下，不能为空
        private String title;
        private Bundle extParams;
        private String targetUrl;

        /**
         * @param id        确定唯一的shortcut标识
         */
        public Builder(@NonNull Context context,
                       @NonNull String id,
                       @NonNull String targetUrl) {
            this.ownerContext = context;
            this.shortcutId = id;
            this.targetUrl = targetUrl;
        }


        /**
         * Checks context, then id, then targetUrl, and throws IllegalArgumentException for the
         * first one that is null or empty, so every built instance has all three; label and title
         * are not checked.
         */
        public ShortcutParams build() {
            if (ownerContext == null) {
                throw new IllegalArgumentException("context cannot be null!");
            }
            if (TextUtils.isEmpty(shortcutId)) {
                throw new IllegalArgumentException("id cannot be empty!");
            }
            if (TextUtils.isEmpty(targetUrl)) {
                throw new IllegalArgumentException("targetUrl cannot be empty!");
            }
            return new ShortcutParams(this);
        }

        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        /**
         * @param label 非空
         */
        public Builder setLabel(@NonNull String label) {
            this.label = label;
            return this;
        }
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public Bundle getExtParams() {
        return extParams;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setIcon(@Nullable Bitmap bitmap) {
        iconBitmap = bitmap;
    }

    @NonNull
    @Override
    public Context getOwnerContext() {
        return ownerContext;
    }

    @Override
    // 最终shortcut的id是common_shortcut_比如有两个快捷方式的id分别是001和002，那么他们的id最终是common_shortcut_001，common_shortcut_002.这个标识在创建快捷方式时，是确定唯一性的标志
    public String shortcutId() {
        // Rebuilt on every call instead of stored; because build rejected an empty id, the suffix
        // after the prefix is never blank.
        return "common_shortcut_".concat(shortcutSuffix);
    }

    @NonNull
    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Bitmap icon() {
        // Returns null until setIcon has been called with a bitmap.
        return iconBitmap;
    }

    @NonNull
    @Override
    public Intent launchIntent() {
        // A new Intent is made on each call and points at a fixed activity class name inside the
        // owner context's package; no URL or extras are added here.
        return new Intent().setComponent(new ComponentName(ownerContext, "com.calverex.smart.hometab.activity.shortcut"));
    }

    /**
     * Private, so instances come only from Builder.build, which has already checked these values;
     * the Builder's id becomes the suffix that shortcutId() prefixes.
     */
    private ShortcutParams(Builder builder) {
        ownerContext = builder.ownerContext;
        shortcutSuffix = builder.shortcutId;
        label = builder.label;
        title = builder.title;
        targetUrl = builder.targetUrl;
        extParams = builder.extParams;
    }
}
