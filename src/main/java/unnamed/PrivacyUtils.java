/*
 * Static helpers for privacy and account checks. They cover a tag lookup over menu beans, and
 * admin and plug-login checks that find services by class name and answer false when a service is
 * absent. Two text getters try the plain preference, then the secure one, and never return null; a
 * feature-switch read is returned negated. No state is kept between calls, so each method reads
 * its sources afresh.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.login.plug.api.AbsLoginPlugService;
import com.calverex.smart.login.plug.api.IPlugLoginApi;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

public final class PrivacyUtils {

    /**
     * Linear scan that returns the first bean whose tag equals the given one, or null for a null
     * list, an empty list or no match. tag must not be null because it is the receiver of equals;
     * a bean whose own tag is null simply doesn't match. Example: with tags [a, b, a], searching
     * for a returns the bean at index 0.
     */
    public static MenuBean findMenuBeanByTag(String tag, List<MenuBean> menuBeans) {
        if (menuBeans != null && menuBeans.size() > 0) {
            for (int i = 0; i < menuBeans.size(); i++) {
                MenuBean menuBean = menuBeans.get(i);
                if (tag.equals(menuBean.getTag())) {
                    return menuBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the current home id, or null when no AbsFamilyService is registered under that class
     * name, so callers must handle a null id.
     */
    private static Long getFamilyId() {
        AbsFamilyService absFamilyService = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName()));
        if (absFamilyService != null) {
            return absFamilyService.getCurrentHomeId();
        }
        return null;
    }

    /**
     * True only when three things hold: a family id exists, a home bean is found for it, and that
     * bean reports admin. The null check on homeId comes first, so getHomeBean is never called
     * with a null id. A missing service or an unknown home gives false, not an error.
     */
    public static boolean isCurrentHomeAdmin() {
        FlowStub.enter();
        HomeBean homeBean;
        Long homeId = getFamilyId();
        if (homeId != null && (homeBean = ThingHomeSdk.getDataInstance().getHomeBean(homeId)) != null && homeBean.isAdmin()) {
            return true;
        }
        return false;
    }

    public static boolean isPlugLoggedIn() {
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        // An object registered under this name that isn't an AbsLoginPlugService
        // makes the cast throw ClassCastException.
        IPlugLoginApi iPlugLoginApi = (AbsLoginPlugService) ServiceLocator.findService(AbsLoginPlugService.class.getName());
        if (iPlugLoginApi != null) {
            return iPlugLoginApi.Q0();
        }
        return false;
    }

    public static String getPrivacyContent() {
        // Two sources are tried in order: the plain preference first, then the secure global one,
        // only if the first is null or empty. If both give null or empty, the result is "" rather
        // than null.
        String ret = PreferencesUtil.getString("common_config_privacy");
        if (TextUtils.isEmpty(ret)) {
            ret = ThingSecurityPreferenceGlobalUtil.getString("common_config_privacy");
        }

        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }

        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        return ret;
    }

    public static String getServiceAgreement() {
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        // Uses the same order as getPrivacyContent, with its own key: plain preference, then
        // secure preference, then an empty string. Callers can use the result without a null
        // check.
        String ret = PreferencesUtil.getString("common_config_serviceagreement");
        if (TextUtils.isEmpty(ret)) {
            ret = ThingSecurityPreferenceGlobalUtil.getString("common_config_serviceagreement");
        }

        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }

        return ret;
    }

    public static boolean isPrivacySettingsEnabled() {
        Application application = ThingSdk.getApplication();
        // The resource boolean is passed as the second argument to FeatureSwitch.getBoolean, and
        // the result is negated. When that call returns true the settings count as disabled and
        // this method returns false. ThingSdk.getApplication must return a non-null application,
        // because its resources are read before the switch.
        boolean enabled = !FeatureSwitch.getBoolean("is_privacy_settings_disable", application.getResources().getBoolean(BoolIds.privacySettingsDisableDefault));
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        return enabled;
    }
}
