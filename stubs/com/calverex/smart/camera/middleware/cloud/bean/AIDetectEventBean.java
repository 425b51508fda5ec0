/*
 * Stand-in for the camera SDK's AI event tag bean of cloud recordings; the cloud screens only pass
 * it on (as the tag type of the cloud presenter).
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class AIDetectEventBean {
}
