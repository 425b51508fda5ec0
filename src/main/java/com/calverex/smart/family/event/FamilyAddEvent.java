/*
 * Declares the callback that receives a FamilyAddedEvent.
 */
package com.calverex.smart.family.event;

import unnamed.FamilyAddedEvent;

public interface FamilyAddEvent {
    void onEvent(FamilyAddedEvent event);
}
