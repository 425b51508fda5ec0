/*
 * Makes page changes in a BannerView's ViewPager2 take a fixed time by swapping in a layout
 * manager whose smooth scrolls use the banner's scroll time. applyScrollSpeed finds the
 * RecyclerView that is the pager's first child and installs a new ScrollSpeedManger on it. It then
 * uses reflection to put the same instance into ViewPager2's field mLayoutManager, and into the
 * mLayoutManager field of its mPageTransformerAdapter and mScrollEventAdapter. After that, every
 * smoothScrollToPosition call builds a scroller that reads its duration from the banner given at
 * construction.
 */
package com.calverex.smart.advertisement.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.advertisement.banner.BannerView;

import java.lang.reflect.Field;

import unnamed.Tracer;

public class ScrollSpeedManger extends LinearLayoutManager {
    /**
     * Read on every smooth scroll to get the duration, so it has to be the banner whose pager this
     * manager was installed into.
     */
    private BannerView bannerView;

    public ScrollSpeedManger(BannerView bannerView, LinearLayoutManager layoutManager) {
        // Takes only the orientation from the replaced manager; reverse layout is always false,
        // and no other setting of the old manager carries over.
        super(bannerView.getContext(), layoutManager.getOrientation(), false);
        this.bannerView = bannerView;
    }

    public static void applyScrollSpeed(BannerView banner) {
        // Scroll times below 100 leave the pager's own manager in place; for example 50 returns at
        // once, while 100 or more goes on to the swap.
        if (banner.getScrollTime() < 100) return;
        try {
            ViewGroup viewPager2 = banner.getViewPager2();
            // Casts the pager's child at index 0 to RecyclerView; if it is anything else, the
            // ClassCastException lands in the outer catch and nothing is swapped.
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ScrollSpeedManger scrollSpeedManger = new ScrollSpeedManger(banner, (LinearLayoutManager) recyclerView.getLayoutManager());
            // The RecyclerView swap comes first, so later reflection failures still leave the view
            // scrolling with this manager.
            recyclerView.setLayoutManager(scrollSpeedManger);

            // 替换掉当前的 mainLinearLayoutManage
            Field oMainLinearLayoutManage = ViewPager2.class.getDeclaredField("mLayoutManager");
            oMainLinearLayoutManage.setAccessible(true);
            oMainLinearLayoutManage.set(viewPager2, scrollSpeedManger);

            // 给 mPageTransformerAdapter 添加新的 LinearLayoutManager
            Field mPageTransformerAdapterField = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
            mPageTransformerAdapterField.setAccessible(true);
            Object mPageTransformerAdapter = mPageTransformerAdapterField.get(viewPager2);
            // Each nested lookup has its own try, so a missing mLayoutManager field here is
            // printed and skipped, and the field l swap below still runs.
            if (mPageTransformerAdapter != null) {
                try {
                    Class<?> aClass = mPageTransformerAdapter.getClass();
                    String message = "mPageTransformerAdapter aClass:" + aClass.getSimpleName();
                    Field mLayoutManagerField = aClass.getDeclaredField("mLayoutManager");
                    mLayoutManagerField.setAccessible(true);
                    mLayoutManagerField.set(mPageTransformerAdapter, scrollSpeedManger);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 给 mScrollEventAdapter 替换 LinearLayoutManager
            Field scrollEventAdapterField = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
            scrollEventAdapterField.setAccessible(true);
            Object scrollEventAdapter = scrollEventAdapterField.get(viewPager2);
            if (scrollEventAdapter != null) {
                try {
                    Class<?> aClass = scrollEventAdapter.getClass();
                    String message = "mScrollEventAdapter aClass:" + aClass.getSimpleName();
                    Field mLayoutManagerField = aClass.getDeclaredField("mLayoutManager");
                    mLayoutManagerField.setAccessible(true);
                    mLayoutManagerField.set(scrollEventAdapter, scrollSpeedManger);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForDeceleration(int dx) {
                Tracer.trace();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.trace();
                Tracer.record(0);
                Tracer.trace();
                Tracer.record(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.record(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.record(0);
                Tracer.trace();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.trace();
                Tracer.record(0);
                Tracer.trace();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.trace();
                Tracer.record(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.record(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.record(0);
                return bannerView.getScrollTime();
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        // Starts the scroll through this manager, so RecyclerView runs it with the overridden
        // timing.
        startSmoothScroll(linearSmoothScroller);
    }
}
