/*
 * The mini app's more-settings screen. Opened with the id of an open mini app (extras "miniAppId"
 * and "extraId"), it binds that app and shows its name, "-" when there is none, under a back
 * button. initHdView, which the large-screen form calls after onCreate, puts the page into the
 * pad-style wrapper (PadStyleAdapter2), as wide as the app's large-screen display mode allows.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.view.MiniAppBaseActivity;

import unnamed.AppContext;
import unnamed.PadStyleAdapter2;

public class GZLMoreSettingActivity extends MiniAppBaseActivity {

    public static final String KEY_MINI_APP_ID = "miniAppId";
    public static final String KEY_EXTRA_ID = "extraId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String miniAppId = getIntent().getStringExtra(KEY_MINI_APP_ID);
        if (!TextUtils.isEmpty(miniAppId)) {
            bindMiniApp(GZLMiniAppManager.getInstance().getMiniApp(miniAppId, getIntent().getStringExtra(KEY_EXTRA_ID)));
        }
        setContentView(R.layout.activity_gzl_more_setting);
        findViewById(R.id.moreSettingBack).setOnClickListener(v -> finish());
        MiniApp app = getMiniApp();
        String name = app == null ? null : AppContext.getAppName(app);
        ((TextView) findViewById(R.id.moreSettingTitle)).setText(TextUtils.isEmpty(name) ? "-" : name);
    }

    /** Moves the page into the pad-style wrapper of the bound mini app. */
    protected void initHdView() {
        ViewGroup content = findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        content.removeView(page);
        content.addView(new PadStyleAdapter2(getMiniApp(), null).wrapContent(this, page));
    }
}
