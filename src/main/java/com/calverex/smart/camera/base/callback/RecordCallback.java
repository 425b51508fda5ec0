/*
 * The answer to "a local recording is running: go on?" that camera screens ask before they leave
 * the played video: onContinue keeps recording and stays, onStop ends the recording and goes on.
 */
package com.calverex.smart.camera.base.callback;

public abstract class RecordCallback {
    public void onContinue() {
    }

    public void onStop() {
    }
}
