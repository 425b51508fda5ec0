/*
 * Serves infrared sub-device display queries, display updates and settings listeners by forwarding
 * each call to one display manager. That manager is obtained from InfraredManagerFactory when the
 * object is created. It is the only state, and every method guards it against null: the query then
 * answers false, while the update and listener methods return without doing anything. Adding and
 * removing listeners both go to this same manager reference.
 */
package com.calverex.smart.device_detail;

import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;
import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService;

import unnamed.InfraredManagerFactory;
import unnamed.Tracer;

@ThingService
public class PluginInfraredSubDevDisplayServiceImp extends IPluginInfraredSubDevDisplayService {

    /**
     * Fetched once per instance at construction and never reassigned in this class. It may be
     * null, which is why every method below tests it before use.
     */
    private IInfraredSubDevDisplayManager infraredDisplayManager = InfraredManagerFactory.getInfraredSubDevDisplayManager();

    @Override
    public boolean isSubDevDisplayed(Long subDevId, String code) {
        // Without a manager the answer is false, so a caller cannot tell a sub-device that is not
        // displayed from a missing manager.
        if (null == infraredDisplayManager) {
            return false;
        }
        // Both arguments, including a null subDevId or code, go to the manager unchanged, and its
        // answer is returned as is.
        return infraredDisplayManager.isSubDevDisplayed(subDevId, code);
    }

    @Override
    public void addDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        // With no manager the listener is dropped silently and will never be called back; the
        // caller gets no sign that registration did not happen.
        if (null == infraredDisplayManager) {
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            return;
        }
        // Registration is left entirely to the manager; this class keeps no list of its own, so
        // duplicates are handled however the manager handles them.
        infraredDisplayManager.addDisplaySettingsListener(listener);
        Tracer.traceValue(0);
    }

    @Override
    public void updateSubDevDisplay(Long id, String formId) {
        // The update is discarded when there is no manager, and the caller gets no signal that
        // nothing was stored.
        if (null == infraredDisplayManager) {
            return;
        }
        // id and formId are passed straight through with no null or range checks.
        infraredDisplayManager.updateSubDevDisplay(id,formId);
    }

    @Override
    public void removeDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        // Removal is a no-op without a manager, matching addDisplaySettingsListener, which
        // registered nothing in that case either.
        if (null == infraredDisplayManager) {
            return;
        }
        // Hands the listener to the same manager that received it in addDisplaySettingsListener.
        infraredDisplayManager.removeDisplaySettingsListener(listener);
    }
}
