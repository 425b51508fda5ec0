/*
 * Declares an abstract ServiceHandle subclass with three report methods, for usage, for statistics
 * with a duration and a success flag, and for errors, all abstract and all marked deprecated.
 */
package com.calverex.smart.model.manager.api;

import unnamed.ServiceHandle;

public abstract class AiModelStatService extends ServiceHandle {

    @Deprecated
    public abstract void reportModelUsage(String modelType, String modelVersion, String status);

    @Deprecated
    public abstract void reportModelStat(String modelType, String modelName, String modelVersion, long duration, boolean isSuccess);

    @Deprecated
    public abstract void reportModelError(String modelType, String modelVersion, String error);
}
