/*
 * Asks the backend, through a PanelBusiness, whether AI event feedback is enabled for a given
 * query id, and delivers the answer as a boolean through AccessCallback. It remembers the last
 * successful answer together with the id it belongs to. A repeat call with the same non-empty id
 * is answered at once from this memory, without a request. A failed request reports false but
 * leaves the remembered answer unchanged. The PanelBusiness is created lazily on the first query,
 * and release() ends its lifecycle by calling its onDestroy.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.network;

import android.text.TextUtils;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.ipc.panel.api.bean.AiEventFeedbackAccessBean;

import unnamed.AppLogger2;
import unnamed.Tracer;

/**
 * Keeps one PanelBusiness and a one-entry answer cache as shared instance state. Every request and
 * every cache read goes through the same object, so all queries on an instance share that cache.
 */
public class ThingAiEventFeedbackService {
    /**
     * Null until getPanelBusiness first runs, so an instance that never sends a request never
     * creates one. release() only destroys it if it was created.
     */
    private PanelBusiness panelBusiness;
    /**
     * Boxed so that null means "no answer stored yet"; the cache check in queryAccess needs it to
     * be non-null. It is only ever written in the success path, never on failure.
     */
    private Boolean cachedEnabled;
    /**
     * The query id that cachedEnabled answers for; both are written together in the success
     * callback. It stays null until the first successful request.
     */
    private String lastQueryId;

    /**
     * Creates the PanelBusiness lazily on first use and returns the same instance on every later
     * call, so all requests from this service share one business object.
     */
    private PanelBusiness getPanelBusiness() {
        if (this.panelBusiness == null) {
            this.panelBusiness = new PanelBusiness();
        }
        // The instance is copied into a local before the Tracer calls, and that local is what gets
        // returned.
        PanelBusiness panelBusiness = this.panelBusiness;
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        return panelBusiness;
    }

    /**
     * Runs its Tracer calls first and only then destroys the PanelBusiness. It does not touch
     * cachedEnabled or lastQueryId, and it does not create a PanelBusiness if none exists.
     */
    public void release() {
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        // Needed because release can come before any query, and at that point getPanelBusiness has
        // never run and the field is still null.
        if (this.panelBusiness != null) {
            this.panelBusiness.onDestroy();
        }
    }

    /**
     * The single result channel for queryAccess. It receives true only for a successful response
     * that reports enabled, and false in every other case.
     */
    public interface AccessCallback {
        void onResult(boolean enabled);
    }

    /**
     * Answers from the cache when it can, and otherwise sends a request whose listener stores the
     * result and calls back later. A cache hit calls back before this method returns, while a
     * request calls back from the listener. Callers should therefore not assume the callback
     * always runs asynchronously.
     */
    public void queryAccess(final String queryId, final AccessCallback callback) {
        // With no callback there is nothing to report to, so no request is sent and the cache
        // stays as it is.
        if (callback == null) {
            return;
        }
        // Example: a successful query "a" that returned enabled stores cachedEnabled=true and
        // lastQueryId="a". Calling again with "a" gives onResult(true) right away, while "b" sends
        // a new request. An empty or null id never hits the cache, because TextUtils.isEmpty is
        // true for both, so it always goes to the network.
        if (this.cachedEnabled != null && !TextUtils.isEmpty(queryId) && queryId.equals(this.lastQueryId)) {
            callback.onResult(this.cachedEnabled.booleanValue());
            return;
        }
        // The request runs through the shared PanelBusiness. Its result arrives in one of the
        // listener methods below, which also own all writes to the cache fields.
        getPanelBusiness().getAiEventFeedbackAccess(queryId, new Business.ResultListener() {
            // Typed success handler. It is reached through the Object-typed onSuccess bridge,
            // which casts its data argument to AiEventFeedbackAccessBean.
            public void onSuccess(BusinessResponse businessResponse, AiEventFeedbackAccessBean data, String extra) {
                // Starts as false, so a success with no payload counts as "not enabled".
                boolean enabled = false;
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                // Both conditions are required. A null data object or one whose isEnabled() is
                // false leaves enabled=false, and that false is cached like any other answer.
                if (data != null && data.isEnabled()) {
                    enabled = true;
                }
                // The id and the answer are stored before the callback runs. A queryAccess call
                // made from inside onResult with the same id is therefore served from the cache.
                ThingAiEventFeedbackService.this.lastQueryId = queryId;
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                // This overwrites whatever was cached before, so the cache only ever holds the
                // most recent successful id and its answer.
                ThingAiEventFeedbackService.this.cachedEnabled = Boolean.valueOf(enabled);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                // The log line comes before the callback, so the recorded value matches the one
                // delivered even if onResult throws.
                AppLogger2.info("ThingAiEventFeedbackService", "queryAccess success: enabled=" + enabled);
                callback.onResult(enabled);
            }

            // Not a listener override; it is only reached from onFailure. It reports false and
            // writes neither cache field. A failed query for a new id therefore does not disturb
            // the stored answer for an earlier id, and the next call with the failed id sends a
            // new request.
            public void handleFailure(BusinessResponse businessResponse, AiEventFeedbackAccessBean object, String errorMsg) {
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                // Logs the business error code when a response object exists, and the literal
                // "unknown" when businessResponse is null.
                AppLogger2.error("ThingAiEventFeedbackService", "queryAccess failed: " + (businessResponse != null ? businessResponse.getErrorCode() : "unknown"));
                // The caller gets false, the same value as a real "disabled" answer, so onResult
                // alone cannot tell a failure from a negative result.
                callback.onResult(false);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
            }

            // Object-typed failure entry point used by Business.ResultListener. It hands straight
            // over to handleFailure, and the Tracer calls run after the callback has been
            // delivered.
            @Override
            public void onFailure(BusinessResponse businessResponse, Object data, String errorMsg) {
                // The cast holds for null or an AiEventFeedbackAccessBean. Any other non-null type
                // throws ClassCastException before handleFailure runs, and then no callback is
                // made.
                handleFailure(businessResponse, (AiEventFeedbackAccessBean) data, errorMsg);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.flush();
                Tracer.flush();
                Tracer.trace(0);
                Tracer.flush();
                Tracer.trace(0);
                Tracer.trace(0);
            }

            // Object-typed success entry point. The cast makes overload resolution choose the
            // typed onSuccess above, so this call does not recurse. A non-null payload of another
            // type would throw ClassCastException, and neither the cache nor the callback would be
            // reached.
            @Override
            public void onSuccess(BusinessResponse businessResponse, Object data, String extra) {
                onSuccess(businessResponse, (AiEventFeedbackAccessBean) data, extra);
            }
        });
    }
}
