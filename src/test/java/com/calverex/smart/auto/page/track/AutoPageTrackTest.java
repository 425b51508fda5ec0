/*
 * Checks page tracking through the service registry. Launching LauncherActivity under Robolectric
 * should make it the reported home activity and leave a page marked as first appearing in
 * PageStateHolder. A manual trackPage call should then become the last page, with its type, name
 * and flag.
 */
package com.calverex.smart.auto.page.track;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.LauncherActivity;
import com.calverex.smart.auto.page.track.api.AutoPageTrackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PageStateHolder;
import unnamed.PageStateInfo;
import unnamed.PageType;
import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class AutoPageTrackTest {

    @Test
    public void reportsTrackedPagesAndTheScreenInFront() {
        // The service is fetched before the activity is built, so the launch below is what it
        // reports on.
        AutoPageTrackService service = (AutoPageTrackService) ServiceLocator.getService(AutoPageTrackService.class.getName());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(LauncherActivity.class.getName(), service.getHomeActivityName());
        assertEquals(true, PageStateHolder.INSTANCE.getLastPage().getFirstAppear());

        // The true passed here is the value getFirstAppear returns for this page below.
        service.trackPage(PageType.MINI_APP, "Home", true);
        PageStateInfo page = PageStateHolder.INSTANCE.getLastPage();
        assertEquals(PageType.MINI_APP, page.getPageType());
        assertEquals("Home", page.getPageName());
        assertEquals(true, page.getFirstAppear());
    }
}
