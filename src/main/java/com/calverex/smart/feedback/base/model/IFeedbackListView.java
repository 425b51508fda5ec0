/*
 * The feedback list screen as its presenter sees it: showFeedbackList draws the given messages.
 */
package com.calverex.smart.feedback.base.model;

import com.calverex.smart.feedback.base.bean.FeedbackItemBean;

import java.util.List;

public interface IFeedbackListView {
    void showFeedbackList(List<FeedbackItemBean> list);
}
