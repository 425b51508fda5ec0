/*
 * What the renderer draws with: the shader sources of the VR, flat and original views and the
 * sphere mesh (vertex data and indices).
 */
package com.calverex.smart.vr.render.api.bean;

public final class VRRenderAssets {
    public final String vrVertexShader;
    public final String vrFragmentShader;
    public final String flatVertexShader;
    public final String flatFragmentShader;
    public final String originalFragmentShader;
    public final float[] sphereVertices;
    public final short[] sphereIndices;

    public VRRenderAssets(String vrVertexShader, String vrFragmentShader, String flatVertexShader,
            String flatFragmentShader, String originalFragmentShader, float[] sphereVertices, short[] sphereIndices) {
        this.vrVertexShader = vrVertexShader;
        this.vrFragmentShader = vrFragmentShader;
        this.flatVertexShader = flatVertexShader;
        this.flatFragmentShader = flatFragmentShader;
        this.originalFragmentShader = originalFragmentShader;
        this.sphereVertices = sphereVertices;
        this.sphereIndices = sphereIndices;
    }
}
