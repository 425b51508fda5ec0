/*
 * Stand-in for the camera SDK's device-ability bean, as the cloud reports it for a camera: its
 * audio abilities (the talk modes it supports).
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

import java.util.List;

public class DeviceAbilityBean {
    private AudioAttributesBean audioAttributes;

    public AudioAttributesBean getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributesBean audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /** The talk modes the camera supports, the preferred first. */
    public static class AudioAttributesBean {
        private List<Integer> callMode;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public void setCallMode(List<Integer> callMode) {
            this.callMode = callMode;
        }
    }
}
