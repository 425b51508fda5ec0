/*
 * The message center's model of a camera, as the message center presenter names it: its message
 * filter, which the presenter reads and sets; nothing in the tree calls a member of either.
 */
package com.calverex.smart.ipc.messagecenter.model;

public interface ICameraMessageCenterModel {
    class MessageFilter {
    }
}
