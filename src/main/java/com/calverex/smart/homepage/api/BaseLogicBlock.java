/*
 * A unit of home-page logic that runs when the logic hub runs its name. It lives as long as its
 * lifecycle owner: once the owner is destroyed it leaves the hub. A custom behaviour makes it run
 * only once, or gives it a priority among the blocks of its name (higher runs first).
 */
package com.calverex.smart.homepage.api;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.ServiceLocator;

public abstract class BaseLogicBlock implements DefaultLifecycleObserver {
    private final String blockName;
    private boolean executeOnlyOnce;
    private int priority;

    public BaseLogicBlock(LifecycleOwner owner, String blockName) {
        this.blockName = blockName == null ? "" : blockName;
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    public String getBlockName() {
        return blockName;
    }

    public void setCustomBehavior(boolean executeOnlyOnce, int priority) {
        this.executeOnlyOnce = executeOnlyOnce;
        this.priority = priority;
    }

    public int priority() {
        return priority;
    }

    public boolean isExecuteOnlyOnce() {
        return executeOnlyOnce;
    }

    /** Runs with the params of the hub's runLogicBlock. */
    public void run(Bundle params) {
    }

    /** Runs with the data of the hub's dispatchEvent; a Bundle goes to run. */
    public void runEx(Object data) {
        run(data instanceof Bundle ? (Bundle) data : null);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        AbsHomeCommonLogicService service = (AbsHomeCommonLogicService)
                ServiceLocator.getService(AbsHomeCommonLogicService.class.getName());
        if (service != null) {
            service.removeLogicBlock(blockName, this);
        }
    }
}
