/*
 * Stand-in for the camera SDK's camera configuration bean, as the cloud reports it for a camera:
 * default clarity, zoom, number of video streams, local storage ability bits and audio abilities.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

import java.util.List;

public class CameraInfoBean {
    private int vedioClarity;
    private int maxZoomInTimes;
    private int videoNum;
    private int localStorage;
    private AudioAttributes audioAttributes;

    public int getVedioClarity() {
        return vedioClarity;
    }

    public void setVedioClarity(int vedioClarity) {
        this.vedioClarity = vedioClarity;
    }

    public int getMaxZoomInTimes() {
        return maxZoomInTimes;
    }

    public void setMaxZoomInTimes(int maxZoomInTimes) {
        this.maxZoomInTimes = maxZoomInTimes;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getLocalStorage() {
        return localStorage;
    }

    public void setLocalStorage(int localStorage) {
        this.localStorage = localStorage;
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /** The camera's talk modes (callMode) and its microphone/speaker abilities (hardwareCapability). */
    public static class AudioAttributes {
        private List<Integer> callMode;
        private List<Integer> hardwareCapability;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public void setCallMode(List<Integer> callMode) {
            this.callMode = callMode;
        }

        public List<Integer> getHardwareCapability() {
            return hardwareCapability;
        }

        public void setHardwareCapability(List<Integer> hardwareCapability) {
            this.hardwareCapability = hardwareCapability;
        }
    }
}
