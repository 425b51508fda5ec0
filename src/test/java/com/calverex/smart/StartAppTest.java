package com.calverex.smart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.mix.cy.MixHomeAdvFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.calverex.smart.android.network.Business;

import unnamed.ActivityTracker;
import unnamed.MiniAppConfig;

/**
 * Starts the app as Android does (Application, then the launcher) and prints what the screen
 * shows; with -Dsmart.cloud.url set, once the cloud's answers have arrived. With -Dscreen=<Activity class> it opens that declared screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startsAndShowsScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SmartApplication);
        String screen = System.getProperty("screen");
        boolean launcher = screen == null || screen.trim().isEmpty();
        Class<? extends Activity> type = launcher ? LauncherActivity.class
                : (Class<? extends Activity>) Class.forName(screen.trim());
        Activity activity = Robolectric.buildActivity(type).setup().get();
        if (!System.getProperty(Business.URL_PROPERTY, "").isEmpty()) {
            // with a cloud: the signed-in user's homes and the screen's data arrive
            for (int i = 0; i < 60; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        }
        StringBuilder out = new StringBuilder("Screen " + type.getName() + ":\n");
        describe(activity.getWindow().getDecorView(), 1, out);
        if (activity instanceof FragmentActivity) {
            for (Fragment shown : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append("  Fragment: ").append(shown.getClass().getName()).append('\n');
            }
        }
        System.out.println(out);
        if (launcher) {
            assertTrue(out.toString().contains("Smart Life"));
            // The launcher hosts the home screen, resumed with its card list.
            Fragment home = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag(LauncherActivity.HOME_TAG);
            assertTrue(home instanceof MixHomeAdvFragment);
            assertTrue(home.isResumed());
            assertNotNull(home.requireView().findViewById(R.id.recycler_view));
            // Bootstrap stored the start's config and its warm-up task tracks the front activity.
            assertNotNull(MiniAppConfig.Companion.getConfig());
            for (int i = 0; i < 100 && ActivityTracker.getTopActivity() != activity; i++) {
                Thread.sleep(50);
                activity = Robolectric.buildActivity(type).setup().get();
            }
            assertSame(activity, ActivityTracker.getTopActivity());
        }
    }

    /** One line per visible view, with its text where it shows one. */
    static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName())
                    .append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
