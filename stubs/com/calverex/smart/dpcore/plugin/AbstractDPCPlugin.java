/*
 * Stand-in for the DPC container core's plug-in base (the container that hosts a page's plug-ins
 * is absent from the tree). I attaches the plug-in to its container with the context and the
 * container's extra parameters; M, L, K, N and J follow the container's start, resume, pause, stop
 * and destroy (names as the core's build gives them). Each is a hook for the plug-in's own
 * subclass: the base keeps nothing, as no plug-in reads its context, container or parameters back.
 */
package com.calverex.smart.dpcore.plugin;

import android.content.Context;

import com.calverex.smart.dpcore.bean.ExtParam;
import com.calverex.smart.dpcore.container.base.IContainer;

public abstract class AbstractDPCPlugin {
    public void I(Context context, IContainer parent, ExtParam extParam) {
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
}
