/*
 * Gives the app's one infrared sub-device display manager: it keeps each sub-device's form in the
 * app's preferences ("infrared_subdev_display"), so the choice outlives the app, and tells its
 * listeners of each change: the current home, the sub-device's gateway (when the home SDK knows the
 * sub-device) and whether the sub-device is now shown (it has a form).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InfraredManagerFactory {
    private static volatile IInfraredSubDevDisplayManager manager;

    private InfraredManagerFactory() {
    }

    /** The manager, or null before the app has started (no context to keep the forms in). */
    public static IInfraredSubDevDisplayManager getInfraredSubDevDisplayManager() {
        if (manager == null && ServiceLocator.getContext() != null) {
            synchronized (InfraredManagerFactory.class) {
                if (manager == null) {
                    manager = new PreferencesDisplayManager(ServiceLocator.getContext()
                            .getSharedPreferences("infrared_subdev_display", Context.MODE_PRIVATE));
                }
            }
        }
        return manager;
    }

    private static final class PreferencesDisplayManager implements IInfraredSubDevDisplayManager {
        private final SharedPreferences preferences;
        private final List<OnInfraredSubDevDisplaySettingsListener> listeners = new CopyOnWriteArrayList<>();

        PreferencesDisplayManager(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public boolean isSubDevDisplayed(Long subDevId, String code) {
            return subDevId != null && code != null
                    && code.equals(preferences.getString(String.valueOf(subDevId), null));
        }

        @Override
        public void updateSubDevDisplay(Long subDevId, String formId) {
            if (subDevId == null) {
                return;
            }
            preferences.edit().putString(String.valueOf(subDevId), formId).apply();
            AbsFamilyService family = (AbsFamilyService) ServiceLocator.getService(AbsFamilyService.class.getName());
            Long homeId = family == null ? null : family.getCurrentHomeId();
            DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(String.valueOf(subDevId));
            String gwId = device == null ? null : device.getParentDevId();
            for (OnInfraredSubDevDisplaySettingsListener listener : listeners) {
                listener.onDisplaySettingsChanged(homeId, gwId, formId != null && !formId.isEmpty());
            }
        }

        @Override
        public void addDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
            listeners.remove(listener);
        }
    }
}
