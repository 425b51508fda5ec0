/*
 * Checks that the home-list cache in the cache package writes its list as JSON under the
 * preference key s_home_list_data on both replace and remove. It also checks that the home
 * package's facade cache reads that same list back from the preference once memory is cleared,
 * carrying gid over as the home id along with the name.
 */
package com.calverex.sdk.home.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeListPrefCacheTest {

    /**
     * Builds a minimal response bean that holds only a gid and a name.
     */
    private static HomeResponseBean home(long gid, String name) {
        HomeResponseBean bean = new HomeResponseBean();
        bean.setGid(gid);
        bean.setName(name);
        return bean;
    }

    /**
     * Reads the stored JSON straight from the preference, bypassing the cache.
     */
    private static List<HomeResponseBean> saved() {
        return JSON.parseArray(PreferencesUtil.getString("s_home_list_data", ""), HomeResponseBean.class);
    }

    @Test
    public void homeListIsSavedToPrefsAndReloadedAfterRemove() throws Exception {
        HomeDataLocalCache cache = HomeDataLocalCache.getInstance();
        // Starts from an empty in-memory list so that homes from earlier tests cannot leak in.
        cache.clear();
        CountDownLatch replaced = new CountDownLatch(1);
        // Replacing completes asynchronously; the latch is counted down in the completion
        // callback, and the 5 second wait fails the test if the callback never comes.
        cache.replaceHomeList(Arrays.asList(home(1, "Home"), home(2, "Flat")), replaced::countDown);
        assertTrue(replaced.await(5, TimeUnit.SECONDS));
        assertEquals(2, saved().size());

        CountDownLatch removed = new CountDownLatch(1);
        cache.removeHome(1L, removed::countDown);
        assertTrue(removed.await(5, TimeUnit.SECONDS));
        // Removing gid 1 leaves only gid 2 stored.
        assertEquals(Long.valueOf(2), saved().get(0).getGid());
        assertEquals(1, saved().size());

        // The facade reads the same list, reloading it from the preference once memory is cleared.
        cache.clear();
        // The fully qualified name selects the facade class in the home package, not the
        // cache-package class with the same simple name used above.
        List<HomeBean> homes = com.calverex.sdk.home.HomeDataLocalCache.getInstance().getHomeListLocalCache();
        assertEquals(1, homes.size());
        assertEquals(2, homes.get(0).getHomeId());
        assertEquals("Flat", homes.get(0).getName());
    }
}
