/*
 * Declares the callback that receives a FamilyCompletedEvent.
 */
package com.calverex.smart.family.event;

import unnamed.FamilyCompletedEvent;

public interface FamilyCompleteEvent {
    void onEvent(FamilyCompletedEvent event);
}
