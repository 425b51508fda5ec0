/*
 * The data side of cloud-storage playback (days, clips and tags of a camera's cloud recordings)
 * that a cloud presenter is attached to. Its members come in with the presenter that calls them.
 */
package com.calverex.smart.ipc.panel.api.cloud;

public interface ICameraCloudModel {
}
