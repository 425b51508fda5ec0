/*
 * The feedback list screen (extras "hdId", the conversation's id, and "hdType", its type): shows
 * the conversation's messages, support replies marked, and opens the add-feedback screen, whose
 * result reloads the list. Runs on FeedbackListPresenter.
 */
package com.calverex.smart.feedback.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calverex.smart.feedback.base.bean.FeedbackItemBean;
import com.calverex.smart.feedback.base.model.IFeedbackListView;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.FeedbackListPresenter;
import unnamed.R;

public class FeedbackListActivity extends BaseActivity implements IFeedbackListView {
    private FeedbackListPresenter presenter;
    /**
     * Holds only the display strings, which showFeedbackList rebuilds on each call.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.feedback_list)).setAdapter(adapter);
        // The adapter is set up before the presenter exists, so any showFeedbackList call from the
        // presenter finds it ready.
        presenter = new FeedbackListPresenter(this, this);
        findViewById(R.id.feedback_add).setOnClickListener(v -> presenter.openAddFeedback());
        presenter.loadData();
    }

    @Override
    public void showFeedbackList(List<FeedbackItemBean> list) {
        // Clearing first makes each call replace the list rather than append; an empty list leaves
        // the screen blank.
        adapter.clear();
        for (FeedbackItemBean item : list) {
            // A reply is shown through the feedback_reply format string with its content filled
            // in; any other message shows its content unchanged.
            adapter.add(item.isReply() ? getString(R.string.feedback_reply, item.getContent()) : item.getContent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying an Intent reach the presenter; a screen closed without one, such
        // as add-feedback left with back, is ignored, and resultCode is not passed on.
        if (data != null) {
            presenter.handleActivityResult(data, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy.
        presenter.onDestroy();
        super.onDestroy();
    }
}
