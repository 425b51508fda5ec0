/*
 * Shows a list of encrypted images as horizontal pages, one view-width each, with round
 * previous/next arrow buttons laid over them. updateFiles rebuilds the pages and loads each file
 * with the shared key and a rotation derived from devId. onSizeChanged then resizes every page to
 * the real width and moves the arrows. The arrows and the inner PagingScrollView's swipe snapping
 * both write currentIndex and then call updateArrows, so the highlighted arrows always match the
 * page being shown.
 */
package unnamed;

import android.text.TextUtils;

import com.calverex.glide.view.GlideDecryptImageView;
import com.calverex.smart.ipc.camera.panel.ui.R;

public class PassiveCallImageView extends android.widget.FrameLayout {

    private static final String TAG = "PassiveCallImage";

    /**
     * Holds contentLayout, whose children are the pages; the scroll offset divided by the view
     * width gives the page index.
     */
    private final PagingScrollView scrollView;
    private final android.widget.LinearLayout contentLayout;
    private final android.widget.ImageView leftArrow;
    private final android.widget.ImageView rightArrow;

    /**
     * Kept in step with contentLayout's children so that onSizeChanged can resize every page
     * without walking the layout.
     */
    private final java.util.List<GlideDecryptImageView> imageViews =
            new java.util.ArrayList<>();
    private int imageCount = 0;
    /**
     * Shared by arrow clicks and touch snapping; it stays within 0..imageCount-1 whenever there is
     * at least one image.
     */
    private int currentIndex = 0;

    public PassiveCallImageView(@androidx.annotation.NonNull android.content.Context context) {
        super(context);
        setClipChildren(true);

        scrollView = new PagingScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));

        contentLayout = new android.widget.LinearLayout(context);
        contentLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow to imageCount times the page width, which is what
        // makes it scrollable.
        scrollView.addView(contentLayout, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));

        leftArrow = createArrow(true);
        rightArrow = createArrow(false);
        leftArrow.setOnClickListener(v -> onPrevClick(v));
        rightArrow.setOnClickListener(v -> onNextClick(v));
        // The arrows are added after scrollView, so they are drawn on top of the images.
        addView(leftArrow);
        addView(rightArrow);
    }

    public void updateFiles(@androidx.annotation.Nullable java.util.List<String> files,
                            @androidx.annotation.Nullable String secretKey,
                            @androidx.annotation.Nullable String devId) {
        // Old pages are dropped first so repeated calls never pile up views.
        contentLayout.removeAllViews();
        imageViews.clear();
        // A null list gives zero pages: the loop is skipped and both arrows are hidden below.
        imageCount = files == null ? 0 : files.size();

        int rotation = DeviceRotation.toDegrees(DeviceRotation.parseMode(devId));
        Logger4.info(TAG, "updateFiles count=" + imageCount
                + " secretKey=" + (TextUtils.isEmpty(secretKey) ? "NO" : "YES")
                + " rotation=" + rotation + " devId=" + devId);

        // Runs on every update, always before the loop starts any image load.
        DecryptGlideInitializer.initialize(getContext().getApplicationContext());
        Logger4.info(TAG, "DecryptGlideInitializer.initialize called (register DecryptImageModel loader)");

        for (int i = 0; i < imageCount; i++) {
            GlideDecryptImageView imageView = new GlideDecryptImageView(getContext());
            imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            // Before the first layout, getWidth() is 0 and the screen width is used instead (for
            // example 1080); onSizeChanged later corrects it to the real width.
            android.widget.LinearLayout.LayoutParams params =
                    new android.widget.LinearLayout.LayoutParams(getViewWidth(),
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(imageView, params);
            imageViews.add(imageView);
            loadImage(imageView, files.get(i), secretKey, rotation);
        }

        currentIndex = 0;
        scrollView.scrollTo(0, 0);
        // With zero or one image, both arrows are GONE, but updateArrows still runs so their
        // enabled state stays consistent.
        boolean singleImage = imageCount <= 1;
        leftArrow.setVisibility(singleImage ? android.view.View.GONE : android.view.View.VISIBLE);
        rightArrow.setVisibility(singleImage ? android.view.View.GONE : android.view.View.VISIBLE);
        updateArrows();
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (android.widget.ImageView iv : imageViews) {
            android.widget.LinearLayout.LayoutParams params =
                    (android.widget.LinearLayout.LayoutParams) iv.getLayoutParams();
            // Each page is exactly w wide, so page i starts at scroll offset i*w, which the paging
            // math relies on.
            params.width = w;
            iv.setLayoutParams(params);
        }
        int arrowSize = dpToPx(44);
        int margin = dpToPx(16);
        // Centres the arrows vertically: with h=600 and 44dp equal to 88px at density 2, the top
        // margin is (600-88)/2 = 256.
        int centerY = (h - arrowSize) / 2;
        setArrowMargins(leftArrow, margin, centerY);
        // Places the right arrow flush to the right inset: w=1080 with a 32px margin and an 88px
        // size gives a left margin of 960.
        setArrowMargins(rightArrow, w - margin - arrowSize, centerY);
        // keep current page after a size change
        if (currentIndex > 0) {
            scrollView.scrollTo(currentIndex * w, 0);
        }
    }

    private void loadImage(GlideDecryptImageView imageView, String url,
                           @androidx.annotation.Nullable String secretKey, int rotation) {
        // An empty URL leaves its page blank, but the page still counts toward imageCount and the
        // paging.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A null or empty key is passed on as null; otherwise the key is encoded with the platform
        // default charset.
        byte[] keyBytes = TextUtils.isEmpty(secretKey) ? null : secretKey.getBytes();
        Logger4.debug(TAG, "loadImage key=" + (keyBytes == null ? "NO" : "YES")
                + " rotation=" + rotation + " url=" + url);
        imageView.setEncryptImageViewLoadListener(new GlideDecryptImageView.EncryptImageViewLoadListener() {
            @Override
            public void a(int width, int height) {
                Logger4.info(TAG, "image loaded ok w=" + width + " h=" + height);
            }

            @Override
            public void onFailure(Exception e) {
                Logger4.error(TAG, "image load failed: " + (e == null ? "null" : e.getMessage()));
            }
        });
        imageView.n(url, keyBytes, rotation);
    }

    private android.widget.ImageView createArrow(boolean left) {
        android.widget.ImageView arrow = new android.widget.ImageView(getContext());
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        // An alpha of 102 out of 255 gives a translucent black fill, about 40%.
        bg.setColor(android.graphics.Color.argb(102, 0, 0, 0));
        bg.setStroke(dpToPx(1), android.graphics.Color.argb(51, 255, 255, 255));
        arrow.setBackground(bg);
        arrow.setImageResource(R.drawable.ic_passive_call_arrow);
        arrow.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        if (left) {
            // One drawable serves both arrows; the left one is the same image rotated 180 degrees.
            arrow.setRotation(180f);
        }
        android.widget.FrameLayout.LayoutParams params =
                new android.widget.FrameLayout.LayoutParams(dpToPx(44), dpToPx(44));
        // TOP|START gravity makes the margins set by setArrowMargins act as absolute x/y
        // positions.
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        arrow.setLayoutParams(params);
        return arrow;
    }

    private void onPrevClick(android.view.View v) {
        scrollToIndex(currentIndex - 1);
    }

    private void onNextClick(android.view.View v) {
        scrollToIndex(currentIndex + 1);
    }

    private void scrollToIndex(int index) {
        // Out-of-range targets are ignored, so pressing past the first or last page does nothing.
        if (index < 0 || index >= imageCount) {
            return;
        }
        currentIndex = index;
        Logger4.info(TAG, "image switch(arrow) to index=" + index + "/" + imageCount);
        scrollView.smoothScrollTo(index * getViewWidth(), 0);
        updateArrows();
    }

    private void updateArrows() {
        boolean hasPrev = currentIndex > 0;
        // With imageCount 0, this gives 0 < -1, which is false, so both arrows end up dimmed and
        // disabled.
        boolean hasNext = currentIndex < imageCount - 1;
        leftArrow.setAlpha(hasPrev ? 1.0f : 0.4f);
        rightArrow.setAlpha(hasNext ? 1.0f : 0.4f);
        leftArrow.setEnabled(hasPrev);
        rightArrow.setEnabled(hasNext);
    }

    private int getViewWidth() {
        int w = getWidth();
        // The screen width is a fallback for calls made before this view has been laid out.
        return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
    }

    private void setArrowMargins(android.widget.ImageView arrow, int left, int top) {
        android.widget.FrameLayout.LayoutParams params =
                (android.widget.FrameLayout.LayoutParams) arrow.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        arrow.setLayoutParams(params);
    }

    private int dpToPx(int dp) {
        return (int) android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * HorizontalScrollView that snaps to the nearest page when a touch gesture ends.
     */
    private class PagingScrollView extends android.widget.HorizontalScrollView {
        PagingScrollView(android.content.Context context) {
            super(context);
            setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        }

        @Override
        public boolean onTouchEvent(android.view.MotionEvent ev) {
            // Snapping happens only when a gesture ends; moves in between scroll freely.
            if (ev.getAction() == android.view.MotionEvent.ACTION_UP
                    || ev.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                // The base class handles the release first, so the snap below replaces any fling
                // it starts; true is returned no matter what it reports.
                super.onTouchEvent(ev);
                int width = getViewWidth();
                if (width > 0) {
                    // Rounds to the nearest page: with width 1080, scrollX 1700 gives 1.57, which
                    // rounds to page 2, and scrollX 500 gives 0.46, which rounds to page 0.
                    int page = java.lang.Math.round((float) getScrollX() / width);
                    // Clamps the page into range; with no images, min gives -1 and max lifts it
                    // back to 0.
                    page = java.lang.Math.max(0,
                            java.lang.Math.min(page, imageCount - 1));
                    currentIndex = page;
                    smoothScrollTo(page * width, 0);
                    updateArrows();
                }
                return true;
            }
            return super.onTouchEvent(ev);
        }
    }
}
