/*
 * How frames reach the hand landmarker: single images, video frames, or a live stream whose
 * results come back asynchronously.
 */
package com.calverex.smart.handlandmarker.api.bean;

public enum ThingHandRunningMode {
    IMAGE,
    VIDEO,
    LIVE_STREAM,
}
