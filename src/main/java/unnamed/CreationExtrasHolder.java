/*
 * Holds optional CreationExtras. setExtras is allowed only when the holder was built with non-null
 * extras, and it is ignored once an owner is set. isEmpty is true only when both the owner and the
 * extras are null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class CreationExtrasHolder {

  private final boolean hasInitialExtras; // true if [initialExtras] argument was not null

  public void clearExtras() {
    this.extras = null;
  }

  @Nullable private CreationExtras extras;

  @Nullable
  private SavedStateHandle owner;

  /** @param initialExtras initial extras, may be null */
  public CreationExtrasHolder(@Nullable CreationExtras initialExtras) {
    hasInitialExtras = initialExtras != null;
    extras = initialExtras;
  }

  public void setExtras(CreationExtras extras) {
    // Fails the check for holders constructed with null extras.
    StateChecks.check(hasInitialExtras, "setExtras should only be called for an Activity that extends "
        + "ComponentActivity");

    if (owner != null) {
      return;
    }

    this.extras = extras;
  }

  public boolean isEmpty() {
    return owner == null && extras == null;
  }
}
