/*
 * Activity marked as a MINI_APP tracked page with child tracking off by default; it reuses the
 * parent more-settings screen and calls initHdView after the parent's onCreate.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.os.Bundle;

import com.calverex.smart.auto.page.track.api.eum.Track;
import com.calverex.smart.auto.page.track.api.eum.TrackPageType;

import unnamed.PageType;

@Track(childrenDefaultEnabled = false)
@TrackPageType(pageType = PageType.MINI_APP)
public class GZLMoreSettingHDActivity extends GZLMoreSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHdView();
    }
}
