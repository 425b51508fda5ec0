/*
 * Declares the model-manager service as an abstract ServiceHandle subclass. Concrete subclasses
 * supply fetching, removal, version and item queries, info requests and a status string, and all
 * results except those of removeModel and getModelStatus arrive through callbacks. Only
 * getDefaultModel has a body, so a subclass that does not override it inherits a null default.
 */
package com.calverex.smart.model.manager.api;

import androidx.annotation.Nullable;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.model.manager.api.bean.ModelCallback;
import com.calverex.smart.model.manager.api.bean.ModelInfoCallback;
import com.calverex.smart.model.manager.api.bean.ModelItemBean;

import java.util.ArrayList;

import unnamed.ServiceHandle;
import unnamed.Tracer;

public abstract class AiModelManagerService extends ServiceHandle {

    /**
     * The variants marked deprecated are still abstract, so every concrete subclass must implement
     * them even though the annotation steers callers away.
     */
    @Deprecated
    public abstract void fetchModel(String modelName, ModelCallback callback);

    @Deprecated
    public abstract void fetchModelByVersion(String modelName, String version, ModelCallback callback);

    @Deprecated
    public abstract void fetchModelByVersionForced(String modelName, String version, boolean forceDownload, ModelCallback callback);

    public abstract void removeModel(String modelName);

    @Deprecated
    public abstract void queryModelVersion(String modelName, IThingResultCallback<String> callback);

    @Deprecated
    public abstract void queryModelVersionByType(String modelType, String modelName, IThingResultCallback<String> callback);

    @Deprecated
    public abstract void queryModelItem(String modelType, @Nullable String modelName, IThingResultCallback<ModelItemBean> callback);

    /**
     * These two info requests are not marked deprecated, and both answer through a
     * ModelInfoCallback rather than an IThingResultCallback.
     */
    public abstract void requestModelInfo(String modelName, ModelInfoCallback callback);

    public abstract void requestModelInfoByVersion(String modelType, String modelName, ModelInfoCallback callback);

    @Deprecated
    public abstract void queryModelList(String modelName, IThingResultCallback<ArrayList<ModelItemBean>> callback);

    public abstract String getModelStatus();

    /** A trace id for one model run, for the run's reports. */
    public abstract String z2();

    /**
     * Always returns null after a fixed run of Tracer.step(0) and Tracer.tick() calls, and the
     * annotation tells callers to check for null. Subclasses can override it because it is neither
     * abstract nor final.
     */
    @Nullable
    public String getDefaultModel() {
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        return null;
    }
}
