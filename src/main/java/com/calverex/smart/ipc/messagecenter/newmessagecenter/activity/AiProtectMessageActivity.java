/*
 * Loads a group's camera messages through AiProtectPresenter, lists them, and plays the selected
 * playable message in a media player fragment placed above the list. onCreate reads the intent
 * extras, builds the views and adapter, creates the presenter and only then loads, so the load
 * callback can rely on every view and field being ready. List clicks, next/previous requests from
 * the player fragment and the first load all go through selectMessage. The fragment is created the
 * first time a message has a non-empty URL and is reused after that by swapping its URL.
 * currentMessage, currentUrl, interceptorVisible and mediaType hold the playback state, while
 * fullscreen changes toggle the content views and queue a portrait height adjustment.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.adapter.NewMessageCenterMessageAdapter;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.MediaPlayerFragmentContainer;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter.AiProtectPresenter;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.TouchInterceptorLayout;

import java.util.List;

import unnamed.Logger3;
import unnamed.FlipType;
import unnamed.PlayerLayoutHelper;
import unnamed.FullScreenHelper;
import unnamed.MediaMessageUtils;
import unnamed.MediaTypeResolver;
import unnamed.IdRes2;
import unnamed.LayoutRes3;
import unnamed.ThemeUtils;
import unnamed.StyleRes2;

public class AiProtectMessageActivity extends BaseCameraActivity implements MediaPlayerFragmentContainer.OnFragmentClickEventListener {

    private FrameLayout rootLayout;
    private TextView titleView;
    private RecyclerView messageList;
    private TextView emptyView;
    private FrameLayout playerContainer;
    private TouchInterceptorLayout touchInterceptor;
    /**
     * Replaced by the result of PlayerLayoutHelper.update on every refreshPlayerLayout and handed
     * to FullScreenHelper on rotation, so it always holds the most recent layout state.
     */
    private PlayerLayoutHelper.LayoutState playerState = new PlayerLayoutHelper.LayoutState();
    /**
     * Starts at 103, goes back to 103 in resetPlayer, and is otherwise set from MediaTypeHelper
     * when a message plays.
     */
    private int mediaType = 103;
    private AiProtectPresenter presenter;
    private NewMessageCenterMessageAdapter adapter;
    private MediaPlayerFragmentContainer mediaPlayerFragment;
    /**
     * Mirrors the touch interceptor's visibility; only setInterceptorVisible writes it.
     */
    private boolean interceptorVisible = false;
    /**
     * Time in milliseconds of the last click that passed the debounce in handleItemClick; the
     * starting 0 lets the first click through.
     */
    private long lastClickTime = 0;
    /**
     * URL currently loaded in the player; selectMessage compares against it to avoid reloading the
     * same media.
     */
    private String currentUrl;
    /**
     * The message now playing, or null when nothing playable is selected; relative navigation and
     * the repeat-click check both depend on it.
     */
    private CameraMessageBean currentMessage;
    private String groupId;
    private String timeZone;
    private String title;

    // ─────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes3.activity_ai_protect_message);
        Logger3.e("AiProtectMessageActivity", "onCreate");

        FullScreenHelper.applySystemUi(this);
        // Extras must be read before setupViews, because the toolbar uses title, and before
        // initPresenter, because the presenter is built from groupId and timeZone.
        readIntentExtras();
        setupViews();
        initPresenter();
        initFlags();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger3.e("AiProtectMessageActivity", "onDestroy");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper reports whether the new configuration is landscape; the list is hidden there
        // so the player can fill the screen, and the height fix is queued only when back in
        // portrait.
        boolean landscape = FullScreenHelper.handleConfigurationChange(this, newConfig, playerContainer, playerState, touchInterceptor, IdRes2.root_layout);
        FullScreenHelper.applySystemUi(this);
        setContentVisibility(landscape ? View.GONE : View.VISIBLE);
        if (!landscape) postHeightAdjust();
    }

    @Override
    public void onPlaybackStarted() {
        // Despite the callback's name, this collapses the player container, brings the list or
        // empty view back and queues a height recalculation.
        FullScreenHelper.collapsePlayer(this, playerContainer, touchInterceptor, IdRes2.root_layout);
        setContentVisibility(View.VISIBLE);
        postHeightAdjust();
    }

    @Override
    public void onFeedbackShown() {
        // Expands the player and hides the list, the empty view and the root content, which is the
        // opposite of onPlayerStarted.
        FullScreenHelper.expandPlayer(this, playerContainer, touchInterceptor, IdRes2.root_layout);
        setContentVisibility(View.GONE);
    }

    @Override
    public void onFullscreenChanged(boolean hasVideo) {
        // Only logs; playback state changes do not affect the layout here.
        Logger3.e("AiProtectMessageActivity", "onPlaybackStateChanged: " + hasVideo);
    }

    /**
     * Selects the message after the current one.
     */
    @Override
    public void onNextMessageRequested() {
        selectRelativeMessage(1);
    }

    /**
     * Selects the message before the current one.
     */
    @Override
    public void onPreviousMessageRequested() {
        selectRelativeMessage(-1);
    }
    // ─────────────────────────────────────────────
    // Setup
    // ─────────────────────────────────────────────

    private void readIntentExtras() {
        // Any extra may be null; title falls back to a fixed label wherever it is shown, while
        // groupId and timeZone go to the presenter as they are.
        groupId = getIntent().getStringExtra("groupId");
        timeZone = getIntent().getStringExtra("timeZone");
        title = getIntent().getStringExtra("title");
        Logger3.e("AiProtectMessageActivity", "getBundleData - groupId: " + groupId + ", timeZone: " + timeZone);
    }

    private void setupViews() {
        // The light-theme flag is set before the views are built, so it is already in place when
        // the views are configured.
        ThemeUtils.setLightTheme(CameraUIThemeUtils.getCurrentThemeResId() == StyleRes2.light_theme);
        initViews();
        initToolbar();
        setupRecyclerView();
        // Queued on the player container rather than run now, so the resize runs after the current
        // setup work has finished.
        postHeightAdjust();
    }

    protected void checkDevId() {
        // Intentionally does nothing on this screen.
    }

    @Override
    protected String getPageName() {
        // Same fallback rule as the toolbar title: an empty or null title gives the fixed label.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return "AI Protect";
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(IdRes2.toolbar);
        // The toolbar is optional; without it there is no action bar setup and no navigation
        // click, but the title and background are still applied.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            // Toolbar navigation goes through the normal back handling.
            toolbar.setNavigationOnClickListener(this::onBackClicked);
        }
        if (titleView != null) {
            titleView.setText(!TextUtils.isEmpty(title) ? title : "AI Protect");
        }
        if (rootLayout != null) {
            // Same theme test as setupViews: white background for the light theme, black
            // otherwise.
            boolean isWhiteTheme = CameraUIThemeUtils.getCurrentThemeResId() == StyleRes2.light_theme;
            rootLayout.setBackgroundColor(isWhiteTheme ? Color.WHITE : Color.BLACK);
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void initViews() {
        rootLayout = findViewById(IdRes2.root_layout);
        titleView = findViewById(IdRes2.title_text);
        messageList = findViewById(IdRes2.message_list);
        emptyView = findViewById(IdRes2.empty_view);
        playerContainer = findViewById(IdRes2.player_container);
        FullScreenHelper.setupPlayerContainer(this, playerContainer);
        touchInterceptor = findViewById(IdRes2.touch_interceptor);

        // Hide the controls of the shared layout that this screen does not use
        View v;
        if ((v = findViewById(IdRes2.hidden_view_1)) != null) v.setVisibility(View.GONE);
        if ((v = findViewById(IdRes2.hidden_view_2)) != null) v.setVisibility(View.GONE);
        if ((v = findViewById(IdRes2.hidden_view_3)) != null)  v.setVisibility(View.GONE);
        if ((v = findViewById(IdRes2.hidden_view_4)) != null)  v.setVisibility(View.GONE);

        if ((v = findViewById(IdRes2.hidden_view_5)) != null) v.setVisibility(View.GONE);
        if ((v = findViewById(IdRes2.hidden_view_6)) != null) v.setVisibility(View.GONE);
        if ((v = findViewById(IdRes2.hidden_view_7)) != null) v.setVisibility(View.GONE);
        if ((v = findViewById(IdRes2.hidden_view_8)) != null) v.setVisibility(View.GONE);
        if ((v = findViewById(IdRes2.hidden_view_9)) != null) v.setVisibility(View.GONE);
        if ((v = findViewById(IdRes2.hidden_view_10)) != null) v.setVisibility(View.GONE);
        // Unlike the views above, this one stays visible and is only disabled.
        if ((v = findViewById(IdRes2.disabled_view)) != null) v.setEnabled(false);
    }

    private void setupRecyclerView() {
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // Clicks pass through handleItemClick, so debouncing and repeat-click filtering apply to
        // every list tap.
        adapter = new NewMessageCenterMessageAdapter(this, "", new NewMessageCenterMessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CameraMessageBean bean) {
                handleItemClick(bean);
            }
        }, true);
        adapter.setAiProtectMode(true);
        // AI-protect mode and the screen size are set before the adapter is attached, so the first
        // bind already uses them.
        adapter.setScreenSize(getScreenWidth(), getScreenHeight());
        messageList.setAdapter(adapter);

        // Patch each item's layout when it attaches so the label cannot push
        // the timestamp off screen.
        messageList.addOnChildAttachStateChangeListener(new androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                // Runs on every attach, including recycled items; it sets the same values each
                // time, so repeating it changes nothing.
                TextView label = child.findViewById(IdRes2.item_label);
                TextView time  = child.findViewById(IdRes2.item_time);
                if (label != null && time != null) {

                    // Adapt layout programmatically ONLY if it is a ConstraintLayout
                    if (label.getParent() instanceof androidx.constraintlayout.widget.ConstraintLayout) {
                        // Right-aligned, single-line and ellipsized at the end, so a long
                        // timestamp is cut off instead of wrapping.
                        time.setGravity(android.view.Gravity.END);
                        time.setEllipsize(android.text.TextUtils.TruncateAt.END);
                        time.setMaxLines(1);
                        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams tlp =
                                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) time.getLayoutParams();
                        tlp.startToEnd = IdRes2.item_label;
                        // Converts 16dp to pixels and truncates: at density 2.625 this gives 42px,
                        // and at 3.0 it gives 48px.
                        tlp.setMarginStart((int) (16 * getResources().getDisplayMetrics().density)); // 16dp
                        tlp.width = 0; // match_constraint
                        time.setLayoutParams(tlp);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
                // Nothing to undo on detach.
            }
        });
    }

    private int findSelectedIndex(List<CameraMessageBean> messages) {
        // Returns the index of the first playable message, or -1 for a null list, an empty list or
        // no playable entries; for example, [not playable, playable, playable] gives 1.
        if (messages == null || messages.isEmpty()) return -1;
        for (int i = 0; i < messages.size(); i++) {
            if (isPlayableMessage(messages.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private void initPresenter() {
        // The presenter owns the loaded list; navigation and click lookups read
        // presenter.getMessages(), not the adapter.
        presenter = new AiProtectPresenter(groupId, timeZone);
    }

    private void initFlags() {
    }

    private void loadMessages() {
        presenter.loadMessages(new AiProtectPresenter.Callback() {
            @Override
            public void onSuccess(List<CameraMessageBean> messages, int maxMessages) {
                // The callback may arrive off the main thread, so all view work is moved onto the
                // UI thread; maxMessages is not used.
                runOnUiThread(() -> applyMessages(messages));
            }

            @Override
            public void onError(Exception e) {
                // Any load failure shows the empty state, and the exception itself is dropped.
                runOnUiThread(() -> showEmpty());
            }

            // A screen that was left before the answer came is not touched.
            private void applyMessages(List<CameraMessageBean> messages) {
                if (isFinishing() || isDestroyed()) return;
                showMessages(messages);
            }

            private void showEmpty() {
                if (isFinishing() || isDestroyed()) return;
                showEmptyState();
            }
        });
    }

    private void showMessages(List<CameraMessageBean> messages) {
        // A null or empty result is treated the same as an error.
        if (messages == null || messages.isEmpty()) {
            showEmptyState();
            return;
        }

        emptyView.setVisibility(View.GONE);
        messageList.setVisibility(View.VISIBLE);
        adapter.updateData(messages);

        // Automatically selects and starts the first playable message; if none is playable,
        // nothing is selected and the player stays as it is.
        int selectedIndex = findSelectedIndex(messages);
        if (selectedIndex >= 0) {
            selectMessage(messages.get(selectedIndex), selectedIndex);
        }
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        messageList.setVisibility(View.GONE);
        // Hiding the interceptor also clears the adapter's playing state.
        setInterceptorVisible(false);
    }

    private boolean isPlayableMessage(CameraMessageBean bean) {
        return MediaMessageUtils.hasMedia(bean);
    }

    /**
     * Selects the message at the given offset from the current selection.
     *
     * @param offset The direction and distance (e.g., 1 for next, -1 for previous).
     */
    private void selectRelativeMessage(int offset) {
        // Does nothing until something has played, and again after resetPlayer clears
        // currentMessage.
        if (currentMessage == null) {
            return;
        }
        List<CameraMessageBean> messages = presenter.getMessages();
        // Found by list lookup, so if the presenter's list no longer holds this message the
        // request is ignored.
        int currentIndex = messages.indexOf(currentMessage);
        if (currentIndex < 0) {
            return;
        }
        int targetIndex = currentIndex + offset;
        // There is no wrap-around: at index 4 of 5 messages, an offset of 1 gives 5, which is out
        // of range, so nothing happens.
        if (targetIndex < 0 || targetIndex >= messages.size()) {
            return;
        }
        CameraMessageBean targetMessage = messages.get(targetIndex);
        selectMessage(targetMessage, targetIndex);
        // Scrolls after selecting so the newly selected row is visible.
        messageList.scrollToPosition(targetIndex);
    }


    private void handleItemClick(CameraMessageBean bean) {
        long now = System.currentTimeMillis();
        // Clicks less than 300ms apart are dropped: a click at 1000 passes, and one at 1200 is
        // ignored. The timestamp updates before the null check, so a null click also restarts the
        // window.
        if (now - lastClickTime < 300) return;
        lastClickTime = now;
        if (bean == null) return;
        int clickedIndex = presenter.getMessages().indexOf(bean);
        if (clickedIndex == -1) return;

        // Tapping the row that is already selected, for the same non-null message id, is ignored
        // so playback does not restart.
        if (adapter.getSelectedPosition() == clickedIndex
                && currentMessage != null
                && bean.getId() != null
                && bean.getId().equals(currentMessage.getId())) {
            return;
        }

        selectMessage(bean, clickedIndex);
    }

    private void selectMessage(CameraMessageBean bean, int clickedIndex) {
        if (bean == null) {
            return;
        }

        // The highlight moves even to a non-playable message; resetPlayer then stops playback and
        // clears currentMessage.
        adapter.setSelectedPosition(clickedIndex);

        if (!isPlayableMessage(bean)) {
            resetPlayer();
            return;
        }

        String videoUrl = AiProtectPresenter.getMediaUrl(bean);

        // The first non-empty URL creates the fragment and sets currentUrl, so the block below
        // skips it. A later message with a different URL is swapped in, and the same URL is not
        // reloaded.
        if (mediaPlayerFragment == null && !TextUtils.isEmpty(videoUrl)) {
            addPlayerFragment(videoUrl);
            adapter.setFlipType(presenter.getFlipType(videoUrl));
        }

        if (!TextUtils.isEmpty(videoUrl) && !videoUrl.equals(currentUrl) && mediaPlayerFragment != null) {
            currentUrl = videoUrl;
            FlipType flip = presenter.getFlipType(videoUrl);
            adapter.setFlipType(flip);
        }

        // Layout and playback state are refreshed even when the URL is unchanged; if no fragment
        // exists yet, playMessage returns without doing anything.
        refreshPlayerLayout();
        playMessage(bean);
    }

    private void resetPlayer() {
        if (mediaPlayerFragment != null) {
            // The fragment stays attached after stopping, so the next playable selection reuses
            // it.
            mediaPlayerFragment.stopCurrentMedia();
        }
        setInterceptorVisible(false);
        mediaType = 103;
        currentMessage = null;
    }

    private void addPlayerFragment(String url) {
        FragmentManager fm = getSupportFragmentManager();
        // Created with autoplay and with this activity as listener, so the next/previous and
        // player start/stop callbacks arrive here.
        mediaPlayerFragment = MediaPlayerFragmentContainer.newInstance(103, presenter.getDeviceId(url));
        mediaPlayerFragment.setOnFragmentClickEventListener(this);

        fm.beginTransaction()
                .add(IdRes2.player_container, mediaPlayerFragment, "media_player_container")
                .commitNowAllowingStateLoss();
        // With more than one message the picture viewer shows its previous/next arrows.
        mediaPlayerFragment.setPreviewDataCount(presenter.getMessages().size());

        currentUrl = url;
    }

    private void refreshPlayerLayout() {
        // Guarantees the interceptor is shown before the helper runs, so update always receives
        // true.
        if (!interceptorVisible) {
            setInterceptorVisible(true);
        }
        playerState = PlayerLayoutHelper.update(playerContainer, touchInterceptor, playerState, interceptorVisible);
    }

    private void playMessage(CameraMessageBean bean) {
        // Needs a fragment, which exists only after a message with a non-empty URL has been
        // selected.
        if (bean == null || mediaPlayerFragment == null) return;
        mediaPlayerFragment.showMedia(bean);
        mediaPlayerFragment.onMessageReady(bean.getId());
        setInterceptorVisible(true);
        mediaType = MediaTypeResolver.INSTANCE.resolveType(bean);
        // Set last, once the fragment has the message; navigation and the repeat-click check use
        // it as the anchor.
        currentMessage = bean;
    }

    private void setInterceptorVisible(boolean visible) {
        touchInterceptor.setVisibility(visible ? View.VISIBLE : View.GONE);
        interceptorVisible = visible;
        // Only hiding clears the adapter's playing state; showing leaves the adapter unchanged.
        if (!visible) {
            adapter.clearPlayingState();
        }
    }

    /**
     * Sets the visibility of the main UI elements based on the fullscreen state.
     *
     * @param visibility {@link View#GONE} or {@link View#VISIBLE}.
     */
    private void setContentVisibility(int visibility) {
        if (rootLayout != null) {
            rootLayout.setVisibility(visibility);
        }
        // When hidden, both the list and the empty view are forced off regardless of the data.
        if (visibility == View.GONE) {
            if (messageList != null) messageList.setVisibility(View.GONE);
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            return;
        }

        // When shown, exactly one of the list and the empty view becomes visible, based on the
        // presenter's current messages.
        boolean isListEmpty = (presenter == null || presenter.getMessages() == null || presenter.getMessages().isEmpty());
        if (messageList != null) messageList.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
        if (emptyView != null) emptyView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
    }

    private void postHeightAdjust() {
        if (playerContainer != null) {
            // Used at creation, on returning to portrait and when the player collapses; a null
            // container skips the adjustment.
            playerContainer.post(this::adjustPlayerHeight);
        }
    }

    // Keeps the player container at a 16:9 ratio of the screen width in portrait.
    private void adjustPlayerHeight() {

        // The runnable is queued, so it may run after the activity has started finishing.
        if (isFinishing()) {
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        int screenWidth = getScreenWidth();
        if (screenWidth <= 0) {
            return;
        }

        // A width of 1080 gives 1080 / 1.777… = 607.5, which rounds to 608.
        int targetHeight = Math.round(screenWidth / (16f / 9f));
        if (targetHeight <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = playerContainer.getLayoutParams();

        // Layout params are set again only when the height actually differs, which avoids a
        // needless layout pass.
        if (params != null && params.height != targetHeight) {
            params.height = targetHeight;
            playerContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onStopped() {
        setInterceptorVisible(false);
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
