/*
 * Implements IStatEvent with an empty body and suppresses all lint warnings.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.calverex.smart.camera.toolkit.api.IStatEvent;

@SuppressLint("all")
public final class NoOpStatEvent implements IStatEvent {
}
