/*
 * The cloud-storage playback screen as its presenter sees it. The screen (CloudStorageFragment)
 * answers the presenter's callbacks; the members come in with the screen.
 */
package com.calverex.smart.ipc.panel.api.cloud;

public interface ICameraCloudView {
}
