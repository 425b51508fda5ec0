/*
 * Decides which animated image the speech assistant shows while idle and while speaking, and
 * refreshes those images from a server-provided list. The getters re-read a stored string
 * preference on every call and fall back to bundled drawables, so callers receive either a
 * drawable resource id or a URL string, typed as Object. updateImages chooses URLs by a style
 * value from a feature switch and stops early when both already match what is stored. Otherwise it
 * chains two Glide loads and writes both preferences only from the second load's success callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.speech.R;
import com.calverex.smart.speech.bean.SpeechAssistantImageBean;

import java.util.ArrayList;

public class AssistantWebpImageManager {

    /**
     * volatile makes a fully constructed instance visible to other threads under the
     * double-checked locking in getInstance.
     */
    private static volatile AssistantWebpImageManager instance;

    /**
     * 默认状态的webp图片
     */
    String defaultWebpPath;
    /**
     * 说话状态的webp图片
     */
    String pickupWebpPath;

    /**
     * Set only in the second load's success callback when the default path is non-empty; it gates
     * the preference writes.
     */
    boolean needsSave = false;

    private AssistantWebpImageManager() {
    }

    public static AssistantWebpImageManager getInstance() {
        if (instance == null) {
            synchronized (AssistantWebpImageManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (instance == null) {
                    instance = new AssistantWebpImageManager();
                }
            }
        }
        return instance;
    }

    public Object getDefaultWebpPathUri() {
        this.defaultWebpPath = ThingSecurityPreferenceGlobalUtil.getString("thing_smart_assistant_status_default");
        // TextUtils.isEmpty also treats null as empty, so a missing preference falls back to the
        // bundled drawable.
        if (TextUtils.isEmpty(this.defaultWebpPath)) {
            Logger8.log("AssisantWebPImgDownLoadManager", "getAssisantDefaultWebpPathUri:local");
            return R.drawable.ic_speech_start;
        } else {
            Logger8.log("AssisantWebPImgDownLoadManager", "getAssisantDefaultWebpPathUri:" + defaultWebpPath);
            return defaultWebpPath;
        }
    }

    public Object getPickUpWebpPathUri() {
        // This key must match the one written and compared in updateImages, or stored pickup URLs
        // are never read back.
        this.pickupWebpPath = ThingSecurityPreferenceGlobalUtil.getString("uya_smart_assistant_status_pickup");
        if (TextUtils.isEmpty(this.pickupWebpPath)) {
            Logger8.log("AssisantWebPImgDownLoadManager", "getAssisantPickUpWebpPathUri:local");
            return R.drawable.ic_speech_loading;
        } else {
            Logger8.log("AssisantWebPImgDownLoadManager", "getAssisantPickUpWebpPathUri:" + pickupWebpPath);
            return pickupWebpPath;
        }
    }

    /**
     * Matches by substring and the last match in list order wins. Keys "status_default_3" and
     * "status_default_30" both contain "status_default_3", so the later entry's URL is used.
     * Returns "" when nothing matches.
     */
    private String findUrlByKey(String key, ArrayList<SpeechAssistantImageBean> list) {
        String findUrl = "";
        for (SpeechAssistantImageBean image : list) {
            if (image.getKey().contains(key)) {
                findUrl = image.getUrl();
            }
        }
        return findUrl;
    }

    public void updateImages(Context context, ArrayList<SpeechAssistantImageBean> list) {
        Logger8.log("AssisantWebPImgDownLoadManager", "update:");
        // With the default style "3", the keys searched are status_default_3 and status_pickup_3.
        String localStyle = FeatureSwitch.getValue("smart_housekeeper_speech_style", "3");
        Logger8.log("AssisantWebPImgDownLoadManager", "update:" + localStyle);
        if (!TextUtils.isEmpty(localStyle)) {
            String defaultKey = "status_default_" + localStyle;
            String pickupKey = "status_pickup_" + localStyle;
            String finalDefaultUrl = findUrlByKey(defaultKey, list);
            String finalPickupUrl = findUrlByKey(pickupKey, list);

            // Both URLs must equal their stored values for the early return; if either differs,
            // both images are reloaded.
            if (finalDefaultUrl.equals(ThingSecurityPreferenceGlobalUtil.getString("thing_smart_assistant_status_default")) &&
                    finalPickupUrl.equals(ThingSecurityPreferenceGlobalUtil.getString("uya_smart_assistant_status_pickup"))) {
                return;
            }

            Logger8.log("AssisantWebPImgDownLoadManager", "mAssisantDefaultWebpPath:" + finalDefaultUrl);
            Logger8.log("AssisantWebPImgDownLoadManager", "mAssisantPickUpWebpPath:" + finalPickupUrl);
            // Load the default image first, then the pickup image; both paths are saved only after both succeed
            Glide.with(context.getApplicationContext()).load(finalDefaultUrl).Q0(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                    Logger8.log("AssisantWebPImgDownLoadManager", "onImageLoaded 1: failed");
                    // Returning true tells Glide the listener handled the failure. The pickup load
                    // never starts and nothing is saved.
                    return true;
                }

                @Override
                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, @NonNull Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    Logger8.log("AssisantWebPImgDownLoadManager", "onImageLoaded 1: success");
                    // Kept only in memory until the pickup image also loads. The next getter call
                    // re-reads the preference and overwrites this field.
                    defaultWebpPath = finalDefaultUrl;
                    Glide.with(context.getApplicationContext()).load(finalPickupUrl).Q0(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            Logger8.log("AssisantWebPImgDownLoadManager", "onImageLoaded 2: failed");
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, @NonNull Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            Logger8.log("AssisantWebPImgDownLoadManager", "onImageLoaded 2: success");
                            pickupWebpPath = finalPickupUrl;
                            defaultWebpPath = finalDefaultUrl;
                            if (!TextUtils.isEmpty(defaultWebpPath)) {
                                needsSave = true;
                            }
                            if (needsSave) {
                                // Both keys are written together, so the stored default and pickup
                                // URLs always come from the same update.
                                ThingSecurityPreferenceGlobalUtil.set("thing_smart_assistant_status_default", defaultWebpPath);
                                ThingSecurityPreferenceGlobalUtil.set("uya_smart_assistant_status_pickup", pickupWebpPath);
                            }
                            return true;
                        }
                    }).d1();
                    return true;
                }
            }).d1();
        }
    }
}
