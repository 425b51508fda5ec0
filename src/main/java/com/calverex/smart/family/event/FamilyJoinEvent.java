/*
 * Declares the callback that receives a FamilyFinishEvent.
 */
package com.calverex.smart.family.event;

import unnamed.FamilyFinishEvent;

public interface FamilyJoinEvent {
    void onEvent(FamilyFinishEvent event);
}
