/*
 * Deleting cloud clips: the result the cloud presenter reports, and the confirmation round in
 * which the presenter hands the screen the span to delete and learns the user's answer.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

public class CloudDeleteStatus {

    public enum DeleteStatus {
        DELETESUCESS, DELETEFAILURE
    }

    /** Takes the user's answer to a delete confirmation. */
    public interface DeleteCheckListener {
        void onDeleteCheck(boolean checked);
    }

    /** Asks the screen to confirm deleting startTime..endTime, with the two options' states. */
    public interface IDeleteStatusListener {
        void onDeleteStatusCheck(DeleteStatus deleteStatus, long startTime, long endTime,
                boolean isLeftChecked, boolean isRightChecked, DeleteCheckListener listener);
    }
}
