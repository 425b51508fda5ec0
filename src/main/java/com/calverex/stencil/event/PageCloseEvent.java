/*
 * An event bus subscriber that closes its page when an ActivityFinishEvent is posted.
 */
package com.calverex.stencil.event;

import unnamed.ActivityFinishEvent;

public interface PageCloseEvent {
    void onEvent(ActivityFinishEvent event);
}
