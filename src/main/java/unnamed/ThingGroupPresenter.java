/*
 * Wraps one IThingGroup, built from a numeric group id, and sends its commands and events on
 * behalf of the base presenter. Construction creates the group and registers a single shared
 * IGroupListener. That listener forwards info and data-point updates to an optional
 * OnGroupStatusListener. refreshGroup tears down the group and builds it again only when the
 * cached device count for the id has changed since the last check. release unregisters and
 * destroys the current group, and the other methods assume it has not run yet.
 */
package unnamed;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.commonbiz.api.OnGroupStatusListener;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;

import java.util.Map;

public class ThingGroupPresenter extends BaseGroupPresenter {
    /**
     * Replaced on every initGroup call. It is assigned during construction, so a group id that
     * does not parse as a long makes the constructor throw before any group exists.
     */
    private IThingGroup thingGroup;

    /**
     * Looked up once in the constructor. If the lookup returns null, isDeviceNumChanged always
     * returns false and refreshGroup never rebuilds the group.
     */
    private IThingGroupPlugin groupPlugin = null;

    /**
     * May be null. Every forwarding callback checks it, so a null listener silently drops updates.
     */
    private OnGroupStatusListener statusListener;

    public ThingGroupPresenter(String groupId, OnGroupStatusListener statusListener) {
        super(groupId);
        // Field initializers, including groupListener, run after super returns and before this
        // line. That ordering guarantees the listener exists before initGroup registers it.
        groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        this.statusListener = statusListener;
        initGroup(groupId);
    }

    private void initGroup(String groupId) {
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse();
        // Any previous group is not destroyed here. refreshGroup unregisters and destroys the old
        // instance before calling initGroup again. A non-numeric id such as "12a" throws
        // NumberFormatException.
        thingGroup = ThingGroupFactory.createGroup(Long.parseLong(groupId));

        // Registration must follow creation because it calls into the thingGroup that was just
        // created.
        registerListener(groupId);
    }

    /**
     * A single listener instance is kept for the presenter's lifetime and registered again on each
     * rebuilt group, so one statusListener receives events from every successive group.
     */
    private IGroupListener groupListener = new IGroupListener() {

        @Override
        public void onGroupInfoUpdate(long groupId) {
            Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
            Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
            Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
            Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
            Tracer.pulse(0); Tracer.pulse();
            // Forwards the numeric group id as received, not the string passed to the constructor.
            if (statusListener != null) {
                statusListener.onGroupInfoUpdate(groupId);
            }
            Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
            Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
            Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
            Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
            Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
            Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
            Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
            Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
            Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
            Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
            Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
            Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0);
        }

        // Removal is not forwarded, so statusListener is never told that the group was removed.
        @Override
        public void onGroupRemoved(long groupId) {
        }

        @Override
        public void onDpUpdate(long groupId, String dataPoint) {
            if (statusListener != null) {
                statusListener.onDpUpdate(groupId, dataPoint);
            }
        }

        @Override
        public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeData) {
            Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
            Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        }
    };

    @Override
    public void release() {
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse();
        // The listener is unregistered before onDestroy. The thingGroup reference is kept, so
        // publishDps or refreshGroup after release would reach a destroyed group.
        thingGroup.unRegisterGroupListener();
        thingGroup.onDestroy();
    }

    @Override
    public void publishDps(String command, IResultCallback callback) {
        // Passes the command straight through. Success or failure is reported only through the
        // callback.
        thingGroup.publishDps(command, callback);
    }

    @Override
    public void setGroupId(Object id) {
        // The id must be a String holding a numeric id. Any other type throws ClassCastException
        // at the cast.
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        refreshGroup((String) id);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
    }

    protected void registerListener(String groupId) {
        thingGroup.registerGroupListener(groupListener);
    }

    /**
     * Rebuilds the group only when isDeviceNumChanged reports a change. Otherwise the current
     * group and its listener stay in place.
     */
    public void refreshGroup(String groupId) {
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse();
        // Example: deviceNum starts at 0. If the cache reports 3 devices, the first call rebuilds
        // the group and stores 3. A second call, still seeing 3, does nothing.
        if (isDeviceNumChanged(groupId)) {
            thingGroup.unRegisterGroupListener();
            thingGroup.onDestroy();
            initGroup(groupId);
        }
    }

    /**
     * Updated only inside isDeviceNumChanged. Because it starts at 0, a cached count of 0 on the
     * first check does not count as a change.
     */
    private int deviceNum;

    /**
     * Has a side effect: it stores the new count. Two calls made back to back after a change
     * therefore report true only once.
     */
    private boolean isDeviceNumChanged(String groupId) {
        Tracer.pulse();
        boolean isChanged = false;
        if (groupPlugin != null) {
            GroupRespBean bean = groupPlugin.getGroupCacheInstance().getGroupRespBean(Long.parseLong(groupId));
            if (bean != null) {
                int num = bean.getDeviceNum();
                if (num != deviceNum) {
                    isChanged = true;
                    deviceNum = num;
                }
            } else {
                // A missing cache entry counts as a change but leaves deviceNum alone, so every
                // refresh rebuilds the group until an entry appears.
                isChanged = true;
            }
        }
        return isChanged;
    }

}
