/*
 * The AI frame feature config of a camera as cached and sent over P2P: the scenes (scope) in which
 * the enhancement applies.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

/**
 * Every field starts as null or false until a setter runs; AIFrameFeatureCacheModel holds one of
 * these and turns it into JSON along with the rest of its data.
 */
public class AIFrameFeatureConfigModel {

    /**
     * Null until setScope is called, and a null value is passed on as it is.
     */
    private Scope scope;

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    /**
     * One flag per place where the enhancement can apply: preview, messages, playback and cloud
     * data; each is false until set.
     */
    public static class Scope {
        private boolean inPreview;
        private boolean inMessage;
        private boolean inPlayback;
        private boolean inCloudData;

        public boolean isInPreview() {
            return inPreview;
        }

        public void setInPreview(boolean inPreview) {
            this.inPreview = inPreview;
        }

        public boolean isInMessage() {
            return inMessage;
        }

        public void setInMessage(boolean inMessage) {
            this.inMessage = inMessage;
        }

        public boolean isInPlayback() {
            return inPlayback;
        }

        public void setInPlayback(boolean inPlayback) {
            this.inPlayback = inPlayback;
        }

        public boolean isInCloudData() {
            return inCloudData;
        }

        public void setInCloudData(boolean inCloudData) {
            this.inCloudData = inCloudData;
        }
    }
}
