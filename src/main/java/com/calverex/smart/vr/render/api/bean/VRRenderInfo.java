/*
 * The render core's version and the version of its binary interface.
 */
package com.calverex.smart.vr.render.api.bean;

public final class VRRenderInfo {
    public final String version;
    public final int abiVersion;

    public VRRenderInfo(String version, int abiVersion) {
        this.version = version;
        this.abiVersion = abiVersion;
    }
}
