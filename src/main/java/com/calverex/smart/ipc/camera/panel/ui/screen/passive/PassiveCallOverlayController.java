/*
 * Shows an overlay on a call panel when the incoming call is flagged as a passive call. setup
 * reads the call's extra map and, for passive calls, fetches content for the session in the
 * background. When the content arrives, renderContent adds a video carousel and a collapsible tip
 * card to the container. updateViews then sets their visibility from the shared flags isPassive,
 * hasCarousel and remoteFrameReady. Callers run setup first, then onAccepted and onFirstFrame as
 * the call moves on, and release at the end. Toggling the card animates its height and notifies
 * the side icon listener.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.passive;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.camera.panelimpl.screen.passive.PassiveCallContentDTO;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.PassiveCallContentBusiness;
import unnamed.PanelLogger;
import unnamed.PassiveCallCarouselView;
import unnamed.PanelIds;
import unnamed.PassiveCallContent;

/**
 * 被动呼叫被呼方叠层控制器。
 * 展示「防诈骗识别」卡片（可展开/收起）与下方虚拟形象视频轮播，
 * 并负责拉取被动呼叫详情内容。
 */
public class PassiveCallOverlayController {

    /** 卡片展开/收起状态变化监听 — 用于同步侧边图标可见性。 */
    public interface OnSideIconVisibilityListener {
        void onVisibilityChanged(boolean cardExpanded);
    }

    private final Activity activity;
    /** 浮层容器。 */
    private final RelativeLayout container;
    private final RelativeLayout rootLayer;
    private final boolean enabled;

    private String userId;
    /**
     * Gates every call-phase method: until setup sees a passive bizType, onAccepted, onFirstFrame
     * and updateViews return without effect.
     */
    private boolean isPassive = false;
    /** 远端首帧已到 — 当 hasCarousel 时，自动切换轮播 ↔ 远端画面。 */
    private boolean remoteFrameReady = false;
    /** 服务端实际下发了标题内容 — 决定是否渲染卡片。 */
    private boolean hasCardContent = false;
    /** 服务端返回了虚拟形象视频列表。 */
    private boolean hasCarousel = false;

    private PassiveCallCarouselView carouselView;
    private PassiveCallDetectionTipView detectionTipView;
    private PassiveCallContentBusiness contentRequest;

    /** 卡片展开/收起时通知侧边图标可见性。 */
    private OnSideIconVisibilityListener sideIconListener;

    public PassiveCallOverlayController(Activity activity,
                                        RelativeLayout container,
                                        RelativeLayout rootLayer,
                                        boolean enabled) {
        this.activity = activity;
        this.container = container;
        this.rootLayer = rootLayer;
        this.enabled = enabled;
    }

    /**
     * 根据呼叫 Extra 字典与 sessionId 初始化浮层。
     *
     * @return 若呼叫 Extra 标识为被动呼叫 (bizType == "passive_call") 返回 true，否则 false
     */
    public boolean setup(ThingCall thingCall, String userId) {
        this.userId = userId;

        Map<String, Object> extra = thingCall == null ? null : thingCall.getExtra();
        // String.valueOf turns a missing bizType into the text "null", which fails the comparison,
        // so an absent key yields false. Matching ignores case, so "PASSIVE_CALL" also counts.
        isPassive = extra != null && "passive_call".equalsIgnoreCase(String.valueOf(extra.get("bizType")));
        PanelLogger.info("PassiveCallOverlay", "setup passive=" + isPassive);

        if (!isPassive) {
            return false;
        }

        // No overlay views exist yet at this point, so this changes nothing visible; it runs again
        // after renderContent adds them.
        updateViews();

        String sessionId = thingCall == null ? null : thingCall.getSessionId();
        // Without a session id the call still counts as passive and true is returned, but no
        // content is fetched, so only the call frame is shown.
        if (sessionId == null || sessionId.isEmpty()) {
            PanelLogger.warn("PassiveCallOverlay", "no sessionId, skip content fetch");
            return true;
        }

        contentRequest = new PassiveCallContentBusiness();
        contentRequest.getPassiveCallContent(userId, sessionId, new Business.ResultListener<PassiveCallContentDTO>() {
            @Override
            public void onSuccess(BusinessResponse response, PassiveCallContentDTO result, String callSessionId) {
                // The response arrives asynchronously and may come after the screen has closed;
                // this check stops views being added to a finishing or destroyed activity.
                if (isActivityGone()) {
                    PanelLogger.warn("PassiveCallOverlay", "onSuccess but activity gone, skip render");
                    return;
                }
                if (result == null) {
                    PanelLogger.warn("PassiveCallOverlay", "getPassiveCallContent empty result");
                    return;
                }
                // A null file list is replaced with an empty one so renderContent can call isEmpty
                // and size without null checks.
                List<String> files = result.files == null ? Collections.emptyList() : result.files;
                renderContent(new PassiveCallContent(result.title, result.content, files, result.secretKey, result.virtualImageUrl));
            }

            @Override
            public void onFailure(BusinessResponse response, PassiveCallContentDTO result, String callSessionId) {
                if (isActivityGone()) {
                    return;
                }
                // Nothing is rendered on failure: hasCardContent and hasCarousel stay false, so
                // updateViews never shows overlay views.
                PanelLogger.error("PassiveCallOverlay", "getPassiveCallContent failed: "
                        + (response == null ? "" : response.getErrorMsg())
                        + " (fallback to call frame only)");
            }
        });
        return true;
    }

    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** 渲染拉取到的内容。 */
    private void renderContent(PassiveCallContent content) {
        if (content == null) {
            return;
        }

        String titleText = content.getTitle();
        // An empty or null title means no card: with title "" only the carousel is added, if files
        // exist.
        hasCardContent = titleText != null && !titleText.isEmpty();
        hasCarousel = !content.getFiles().isEmpty();
        // The secret key is logged only as YES or NO, never as its value.
        PanelLogger.info("PassiveCallOverlay", "renderContent hasCardContent=" + hasCardContent
                + " hasCarousel=" + hasCarousel
                + " files=" + content.getFiles().size()
                + " secretKey=" + (TextUtils.isEmpty(content.getSecretKey()) ? "NO" : "YES"));

        // 先添加下方轮播层 — 若存在锚点视图则插入其上方，否则置于最底层。
        if (hasCarousel) {
            carouselView = new PassiveCallCarouselView(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            View anchorView = container.findViewById(PanelIds.carouselAnchor);
            // If the anchor sits at child index 2, the carousel goes in at index 3, drawn just
            // above it. Without the anchor the index is 0, the bottom-most child.
            int insertAt = anchorView != null ? container.indexOfChild(anchorView) : -1;
            int insertIndex = insertAt >= 0 ? insertAt + 1 : 0;
            container.addView(carouselView, insertIndex, lp);
            carouselView.setVideos(content.getFiles(), content.getSecretKey(), userId);
        }

        // 若服务端下发标题则追加「防诈骗识别」卡片。
        if (hasCardContent) {
            detectionTipView = new PassiveCallDetectionTipView(activity);
            detectionTipView.setContent(content.getContent(), titleText);

            RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    PassiveCallDetectionTipView.collapsedHeight(activity));
            tipLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tipLp.leftMargin = dpToPx(16);
            tipLp.rightMargin = dpToPx(16);
            // This is a provisional margin; updateBottomMargin adds the navigation bar height once
            // insets can be read.
            tipLp.bottomMargin = dpToPx(228);
            container.addView(detectionTipView, tipLp);

            // 卡片展开/收起时同步高度与侧边图标。
            detectionTipView.setOnToggleListener(expanded -> onExpandedChanged(expanded));
            // Raised above the carousel and the other children just added, so the card is drawn on
            // top.
            detectionTipView.bringToFront();
        }

        updateViews();
        // Posted so it runs after the new views are laid out. Before the decor view is attached
        // its root insets are null and getNavBarHeight returns 0.
        container.post(() -> updateBottomMargin());
    }

    /**
     * 统一显示决策 — 仅对被动通话生效：
     * 远端首帧未到且有轮播时显示轮播，否则隐藏；卡片置于最前。
     */
    private void updateViews() {
        if (!isPassive) {
            return;
        }

        // The carousel shows only while waiting for the remote first frame. Once onFirstFrame sets
        // remoteFrameReady, it goes GONE and stays hidden.
        boolean showCarousel = hasCarousel && !remoteFrameReady;
        if (carouselView != null) {
            carouselView.setVisibility(showCarousel ? View.VISIBLE : View.GONE);
        }
        if (detectionTipView != null) {
            detectionTipView.bringToFront();
        }
    }

    /** View.post 回调 — 将卡片定位在系统底部栏之上。 */
    private void updateBottomMargin() {
        int navH = getNavBarHeight();
        if (detectionTipView != null) {
            RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) detectionTipView.getLayoutParams();
            // The margin is recomputed rather than added to, so repeated calls don't stack. With a
            // 126px bar and density 3 (228dp = 684px), the margin is 810px.
            tipLp.bottomMargin = navH + dpToPx(228);
            detectionTipView.setLayoutParams(tipLp);
        }
    }

    private int getNavBarHeight() {
        try {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                // Null insets or any exception fall through to 0, leaving the card with only the
                // 228dp margin.
                return insets.getSystemWindowInsetBottom();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /** 卡片展开/收起变更 — 驱动高度过渡 + 通知侧边图标可见性监听。 */
    private void onExpandedChanged(boolean expanded) {
        PanelLogger.info("PassiveCallOverlay", "card toggle expanded=" + expanded);
        animateCardHeight(expanded);
        if (sideIconListener != null) {
            sideIconListener.onVisibilityChanged(expanded);
        }
    }

    /** 展开↔收起平滑动画 — 250ms 高度过渡。 */
    private void animateCardHeight(boolean expanded) {
        if (detectionTipView == null) return;

        int targetHeight = expanded
                ? detectionTipView.getExpandedHeightPx()
                : PassiveCallDetectionTipView.collapsedHeight(activity);
        // Animates from the card's current on-screen height, so a toggle made mid-animation starts
        // from the intermediate height.
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(
                detectionTipView.getHeight(), targetHeight);
        animator.setDuration(250);
        animator.addUpdateListener(anim -> onHeightAnimated(anim));

        animator.start();
        detectionTipView.bringToFront();
    }

    /** 动画回调 — 提交中间高度值到布局参数。 */
    private void onHeightAnimated(android.animation.ValueAnimator anim) {
        ViewGroup.LayoutParams lp = detectionTipView.getLayoutParams();
        // ofInt yields boxed Integer values, so the cast unboxes each frame's height before it is
        // applied to the layout params.
        lp.height = (int) anim.getAnimatedValue();
        detectionTipView.setLayoutParams(lp);
    }

    /** 当前防诈骗卡片是否处于显示状态。 */
    public boolean isCardShown() {
        // False until renderContent has created the card.
        return detectionTipView != null && detectionTipView.isCardShown();
    }

    /**
     * 接通时回调 — 卡片保持显示，等待远端首帧。
     */
    public void onAccepted() {
        if (!isPassive) {
            return;
        }
        PanelLogger.info("PassiveCallOverlay", "onAccepted: keep card and wait for remote first frame");
        // remoteFrameReady is still false here, so the carousel stays visible while waiting for
        // remote video.
        updateViews();
        if (detectionTipView != null) {
            detectionTipView.onCallAccepted();
            detectionTipView.bringToFront();
        }
    }

    /**
     * 远端首帧到达 — 针对被动通话 (isPassive == true) 隐藏轮播视频，
     * 防诈骗卡片自身保持可见。
     */
    public void onFirstFrame() {
        // The remoteFrameReady check makes repeated first-frame events do nothing after the first
        // one.
        if (!isPassive || remoteFrameReady) {
            return;
        }
        remoteFrameReady = true;
        PanelLogger.info("PassiveCallOverlay", "remote first frame ready, switch image to video");
        updateViews();
    }

    /**
     * 释放内容请求。
     */
    public void release() {
        if (contentRequest != null) {
            // Only the pending request is destroyed; views already added and the state flags are
            // left as they are.
            contentRequest.onDestroy();
            contentRequest = null;
        }
    }

    /** 当前是否为等待远端第一帧状态。 */
    public boolean isWaitingRemote() {
        // True from a passive setup until onFirstFrame; always false for non-passive calls.
        return isPassive && !remoteFrameReady;
    }

    /** dp 转 px — 用于对齐布局单位。 */
    private int dpToPx(int dp) {
        // For example, 16dp at density 2.0 gives 32px; the cast truncates fractions toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }

    /** 注册展开/收起状态变化监听。 */
    public void setVisibilityListener(OnSideIconVisibilityListener l) {
        this.sideIconListener = l;
    }

    /** 当前占用的竖向高度 (含底部 margin)。 */
    public int getOffset() {
        // Adds nav bar height, the 228dp margin, the collapsed card height and a 10dp gap. The
        // collapsed height is used even when the card is expanded or was never created.
        return getNavBarHeight() + dpToPx(228) + PassiveCallDetectionTipView.collapsedHeight(activity) + dpToPx(10);
    }

    public void setHidden(boolean hidden) {
        if (detectionTipView == null) return;
        // INVISIBLE keeps the card's layout space, unlike the GONE used for the carousel, so
        // nearby views don't shift.
        detectionTipView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        if (!hidden) detectionTipView.bringToFront();
    }
}
