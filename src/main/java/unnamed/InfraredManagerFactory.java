/*
 * Gives the app's one infrared sub-device display manager: it keeps each sub-device's form in the
 * app's preferences ("infrared_subdev_display"), so the choice outlives the app.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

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
            for (OnInfraredSubDevDisplaySettingsListener listener : listeners) {
                listener.onDisplaySettingsChanged(subDevId, formId);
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
