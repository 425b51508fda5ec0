/*
 * The feedback list's data: loadFeedbackList loads one conversation from the cloud and reports to
 * the presenter's handler (what 1 loaded, what 0 failed with a Result); getFeedbackList is the list
 * last loaded.
 */
package com.calverex.smart.feedback.base.model;

import com.calverex.smart.feedback.base.bean.FeedbackItemBean;

import java.util.List;

public interface IFeedbackListModel {
    void loadFeedbackList();

    List<FeedbackItemBean> getFeedbackList();

    void onDestroy();
}
