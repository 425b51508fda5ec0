/*
 * Starts the Thing SDK once and opens an in-app browser screen. initThingSdk checks
 * ThingSdkLauncher's initialized flag and acts only when it is false. It then selects the online
 * environment and fills an SdkInitParams with device random IDs, the build's app key and channel,
 * and the network layer's app ID. Finally it runs the launcher init with the application context.
 * openBrowser does not depend on that setup and only builds and starts an Intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.android.common.utils.PhoneUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.stencil.base.activity.BrowserActivity;

/**
 * SDK启动类
 */
public class SdkBootstrap {
    /**
     * Once isInitialized reports true, further calls return early without rebuilding the params or
     * changing the environment.
     */
    public static void initThingSdk() {
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        if (ThingSdkLauncher.isInitialized()) {
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            return;
        }
        // Runs before init, so on every first call the environment is chosen before the launcher
        // starts.
        ThingSdkLauncher.setEnvironment(SdkEnvironment.ONLINE);
        // Each call builds a fresh params object. extra is always the empty string, and the other
        // values are read from PhoneUtil, BuildConfig and ThingSmartNetWork at call time.
        SdkInitParams builder = new SdkInitParams();
        builder.randomId1 = PhoneUtil.getRandomId1();
        builder.randomId2 = PhoneUtil.getRandomId2();
        builder.appKey = BuildConfig.appKey();
        builder.appId = ThingSmartNetWork.mAppId;
        builder.extra = "";
        builder.channel = BuildConfig.channel();
        // Passes the application context from ServiceLocator rather than any caller's context,
        // together with the fixed name "thing" and 0, which are the same on every call.
        ThingSdkLauncher.init(ServiceLocator.getAppContext(), "thing", 0, builder);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
    }


    /**
     * 打开网页
     * @param context 第一个参数
     * @param bundle 第二个参数
     */
    public static void openBrowser(Context context, Bundle bundle) {
        // The target is always BrowserActivity, and the bundle's entries are copied into the
        // Intent's extras so that screen receives them.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service. An Activity context skips the flag and
        // launches the browser from that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
