/*
 * The camera toolkit's statistics event sink.
 */
package com.calverex.smart.camera.toolkit.api;

public interface IStatEvent {
}
