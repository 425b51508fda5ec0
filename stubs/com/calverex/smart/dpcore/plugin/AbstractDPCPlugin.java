/*
 * Stand-in for the DPC container core's plug-in base (the container that hosts a page's plug-ins
 * is absent from the tree). I attaches the plug-in to its container with the context and the
 * container's extra parameters; M, L, K, N and J follow the container's start, resume, pause, stop
 * and destroy (names as the core's build gives them).
 */
package com.calverex.smart.dpcore.plugin;

import android.content.Context;

import com.calverex.smart.dpcore.bean.ExtParam;
import com.calverex.smart.dpcore.container.base.IContainer;

public abstract class AbstractDPCPlugin {
    private Context context;
    private IContainer parent;
    private ExtParam extParam;

    public void I(Context context, IContainer parent, ExtParam extParam) {
        this.context = context;
        this.parent = parent;
        this.extParam = extParam;
    }

    public void M() {
    }

    public void L() {
    }

    public void K() {
    }

    public void N() {
    }

    public void J() {
    }

    public Context getContext() {
        return context;
    }

    public IContainer getParent() {
        return parent;
    }

    public ExtParam getExtParam() {
        return extParam;
    }
}
