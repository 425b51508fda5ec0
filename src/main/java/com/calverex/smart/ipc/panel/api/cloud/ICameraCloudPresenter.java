/*
 * The presenter of a cloud-storage playback screen: V is the screen, M the cloud data model, T the
 * AI event tag bean of the tag strip. The members here are those that the screen's parts already
 * in the build call; the screen (CloudStorageFragment) adds the rest when it comes in.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;

import java.util.HashMap;
import java.util.List;

public interface ICameraCloudPresenter<V extends ICameraCloudView, M extends ICameraCloudModel, T> {

    /** The listener that a custom business (such as a door lock) gives the cloud screen. */
    ICameraStorageCustomListener getCloudCustomListener();

    /**
     * A detection tag row was tapped: wasSelected is the row's state before the tap, selection
     * the rows' current states, which the presenter updates.
     */
    void detectTagItemClick(boolean wasSelected, DetectEventBean tag, HashMap<DetectEventBean, Boolean> selection);

    /** Filters the clips by the confirmed detection tags. */
    void detectTagFilter(List<DetectEventBean> selectedTags);
}
