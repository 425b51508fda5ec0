/*
 * The screen that a recognition presenter is attached to.
 */
package com.calverex.smart.ipc.panel.api.recognition;

public interface IRecognitionView {
}
