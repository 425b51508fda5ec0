/*
 * Pushes a device's Matter access control list through the fabric manager of the Matter device
 * plugin, choosing one of two operations by the device's kind. syncAccessControlList reads the
 * kind from the DeviceBean returned by DeviceRepository2, while writeAcl takes it as two flags
 * from the caller. Both then follow the same path: resolve IThingMatterDevicePlugin from
 * PluginManager, get its IThingMatterFabricManager, and call notifyAccessControlList for a Thing
 * Matter device or writeAccessControlList for a tripartite one. Nothing is returned to the caller,
 * and each outcome is only reported through Logger8 in the callbacks. No state is kept between
 * calls, so the two methods may be called in any order.
 */
package unnamed;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterFabricManager;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Holds only static methods and no fields, so callers use it without an instance and concurrent
 * calls share no state held by this class.
 */
public class MatterAclHelper {
    /**
     * Looks up the device by id and dispatches on the bean's flags. A Thing Matter device always
     * takes the notify path, even if its bean also reports tripartite, because that branch returns
     * before the tripartite check. A device that is neither gets no call and no log line.
     */
    public static final void syncAccessControlList(String devId) {
        // The bean is the only source of the device kind here, so the result depends on what
        // DeviceRepository2 holds for this id at the moment of the call.
        DeviceBean deviceBean = DeviceRepository2.getDeviceBean(devId);
        // A missing bean ends the call with the only log line this method writes before dispatch.
        // devId itself is not checked for null or emptiness before the lookup.
        if (deviceBean == null) {
            Logger8.log("MatterAclHelper", "notifyAccessControlList fail deviceBean is null");
            return;
        }
        // The plugin is resolved on every call and not stored in a field, so each sync sees
        // whatever PluginManager returns at that moment.
        IThingMatterDevicePlugin iThingMatterDevicePlugin = PluginManager.service(IThingMatterDevicePlugin.class);
        // Unlike the missing-bean case, an absent plugin ends the call without any log line, so
        // the only sign of this outcome is that neither success nor error is ever logged.
        if (iThingMatterDevicePlugin == null) {
            return;
        }
        // Both ACL operations live on the fabric manager, so it is fetched from the plugin before
        // the device kind is tested.
        IThingMatterFabricManager matterFabricManager = iThingMatterDevicePlugin.getFabricManager();
        // A null fabric manager also returns silently, before any callback is created.
        if (matterFabricManager == null) {
            return;
        }
        // The Thing Matter check is made first and decides between notifying the device of its
        // access control list and writing the list; the two never both run for one call.
        if (deviceBean.isThingMatter()) {
            // The callback is created raw, without a type argument, so the SDK calls
            // onSuccess(Object) below, which forwards to handleSuccess. handleSuccess is not an
            // override and is reached only through that forward.
            matterFabricManager.notifyAccessControlList(devId, new IThingResultCallback() {
                // The Boolean result is accepted but never read, so success is logged the same way
                // whether it is true, false or null.
                public void handleSuccess(Boolean result) {
                    // None of the Tracer calls in this body use the result: step takes no argument
                    // and stepBy always gets the constant 0.
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    // The log text is fixed and carries neither devId nor the result, so lines
                    // from several devices cannot be told apart by this message alone.
                    Logger8.log("MatterAclHelper", "notifyAccessControlList success");
                }

                // Reports a failure from notifyAccessControlList only to the log. Nothing is
                // retried and the caller of syncAccessControlList is not told.
                @Override
                public void onError(String errorCode, String errorMsg) {
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    // The parts are joined with no separators, so errorCode "1001" and errorMsg
                    // "timeout" give "notifyAccessControlList error:
                    // errorCode1001errorMsg:timeout". A null code or message appears as the text
                    // null.
                    Logger8.log("MatterAclHelper", "notifyAccessControlList error: errorCode" + errorCode + "errorMsg:" + errorMsg);
                }

                // This is the method the raw interface requires; it receives the result as Object
                // and hands it on.
                @Override
                public void onSuccess(Object result) {
                    // The cast lets handleSuccess take a Boolean. A null result passes through,
                    // while a non-Boolean result makes the cast throw ClassCastException before
                    // handleSuccess or the Tracer calls below run.
                    handleSuccess((Boolean) result);
                    // These Tracer calls run only after handleSuccess has returned and its log
                    // line has been written.
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                }
            });
            // Returning here keeps the tripartite check below from running, which is what gives
            // the Thing Matter path precedence when the bean reports both kinds.
            return;
        }
        // A device that is neither Thing Matter nor tripartite stops here with nothing sent and
        // nothing logged.
        if (!deviceBean.isTripartiteMatter()) {
            return;
        }
        // Unlike the notify callback above, this one is typed as IThingResultCallback<Boolean>, so
        // onSuccess receives a Boolean directly and needs no cast or forwarding method.
        matterFabricManager.writeAccessControlList(devId, new IThingResultCallback<Boolean>() {
            // The result value is ignored, so true, false and null are all logged as success.
            @Override
            public void onSuccess(Boolean result) {
                // Here the log line comes before the Tracer calls, the reverse of the order in the
                // notify success path.
                Logger8.log("MatterAclHelper", "writeAccessControlList success");
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
            }

            // Write failures end here too. The list is not rewritten and no other code in this
            // class reacts to the error.
            @Override
            public void onError(String errorCode, String errorMsg) {
                // The same separator-free format as the notify error applies, so errorCode "E1"
                // and errorMsg "busy" log as "writeAccessControlList error:
                // errorCodeE1errorMsg:busy".
                Logger8.log("MatterAclHelper", "writeAccessControlList error: errorCode" + errorCode + "errorMsg:" + errorMsg);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
                Tracer.stepBy(0);
                Tracer.step();
                Tracer.step();
                Tracer.stepBy(0);
            }
        });
    }

    /**
     * Does the same dispatch as syncAccessControlList but takes the caller's flags instead of
     * reading a DeviceBean, so an id unknown to DeviceRepository2 still reaches the fabric
     * manager. When both flags are true only notifyAccessControlList runs, and when both are false
     * no ACL call is made. devId is checked for emptiness first, which syncAccessControlList does
     * not do.
     */
    public static final void writeAcl(final String devId, boolean isTripartiteMatter, boolean isThingMatter) {
        // These Tracer calls run on every call, before the devId check, and take no input from the
        // arguments.
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.step();
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one stops
        // the call before the plugin is looked up.
        if (TextUtils.isEmpty(devId)) {
            // The message says null even when devId is an empty string, because the check above
            // does not tell the two apart.
            Logger8.log("MatterAclHelper", " writeAcl fail devId is null");
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.step();
            // This return skips the trailing Tracer calls at the end of the method, as do the
            // other early returns below.
            return;
        }
        // As in syncAccessControlList, the plugin is fetched on each call and not kept in a field.
        IThingMatterDevicePlugin iThingMatterDevicePlugin = PluginManager.service(IThingMatterDevicePlugin.class);
        // An absent plugin ends the call with no log line, unlike the empty devId case.
        if (iThingMatterDevicePlugin == null) {
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.step();
            Tracer.stepBy(0);
            Tracer.stepBy(0);
            return;
        }
        // The fabric manager is obtained only after devId has passed the check, so an empty id
        // never reaches it.
        IThingMatterFabricManager matterFabricManager = iThingMatterDevicePlugin.getFabricManager();
        // A null manager returns without logging and without creating any callback.
        if (matterFabricManager == null) {
            Tracer.step();
            Tracer.stepBy(0);
            return;
        }
        // The flags are tested in a fixed order: isThingMatter first, and isTripartiteMatter only
        // in the else branch. With both flags true, the list is therefore notified and never
        // written.
        if (isThingMatter) {
            // Typed IThingResultCallback<Boolean>, so onSuccess gets a Boolean and needs no
            // forwarding helper, unlike the raw callback used for the same call in
            // syncAccessControlList.
            matterFabricManager.notifyAccessControlList(devId, new IThingResultCallback<Boolean>() {
                // The result is not read, so any value, including false, produces the success log
                // line.
                @Override
                public void onSuccess(Boolean result) {
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    // Logs the same fixed text as the notify success in syncAccessControlList, so
                    // the log alone does not show which method started the request or for which
                    // device.
                    Logger8.log("MatterAclHelper", "notifyAccessControlList success");
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                }

                // Failures are only logged. Nothing is retried and writeAcl's caller has no way to
                // learn of them through this class.
                @Override
                public void onError(String errorCode, String errorMsg) {
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    Tracer.stepBy(0);
                    Tracer.step();
                    Tracer.stepBy(0);
                    // Same concatenation as elsewhere: errorCode "7" with errorMsg null logs as
                    // "notifyAccessControlList error: errorCode7errorMsg:null".
                    Logger8.log("MatterAclHelper", "notifyAccessControlList error: errorCode" + errorCode + "errorMsg:" + errorMsg);
                }
            });
        } else {
            // Reached only when isThingMatter is false. If isTripartiteMatter is also false,
            // control falls through to the trailing Tracer calls without any ACL call or log line.
            if (isTripartiteMatter) {
                // This callback is raw again, mirroring the notify callback in
                // syncAccessControlList: onSuccess(Object) below forwards to handleSuccess.
                matterFabricManager.writeAccessControlList(devId, new IThingResultCallback() {
                    // Not an override. It runs only when onSuccess below forwards to it, and it
                    // ignores the Boolean it receives.
                    public void handleSuccess(Boolean result) {
                        Logger8.log("MatterAclHelper", "writeAccessControlList success");
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                    }

                    // Write failures from the tripartite path are logged between two runs of
                    // Tracer calls and are not passed back to the caller.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        // With errorCode "500" and errorMsg "denied" this logs
                        // "writeAccessControlList error: errorCode500errorMsg:denied", with the
                        // parts run together and no spaces.
                        Logger8.log("MatterAclHelper", "writeAccessControlList error: errorCode" + errorCode + "errorMsg:" + errorMsg);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                    }

                    // This is the entry point the raw interface defines, and it must forward
                    // because handleSuccess is called from nowhere else.
                    @Override
                    public void onSuccess(Object result) {
                        // A null result casts to a null Boolean and still logs success. A result
                        // of another type throws ClassCastException here, so neither the log line
                        // nor the Tracer calls below run.
                        handleSuccess((Boolean) result);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.stepBy(0);
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.step();
                        Tracer.stepBy(0);
                        Tracer.step();
                    }
                });
            }
        }
        // These calls run after the dispatch in every case that got past the early returns,
        // including when neither flag was set, and they run only after the request call has
        // returned to this method.
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
        Tracer.stepBy(0);
        Tracer.step();
    }
}
