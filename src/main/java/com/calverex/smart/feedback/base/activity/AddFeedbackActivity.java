/*
 * The add-feedback screen (extras "hdId", "hdType"): sends the typed message to the feedback
 * conversation and, once the cloud took it, closes with "feedback_qa_data" true so the list
 * reloads. A failure shows the error and keeps the text.
 */
package com.calverex.smart.feedback.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import unnamed.BaseActivity;
import unnamed.ErrorMessageMapper;
import unnamed.FeedbackBusiness;
import unnamed.R;

public class AddFeedbackActivity extends BaseActivity {
    /**
     * One FeedbackBusiness for the whole screen; onDestroy hands it its own onDestroy.
     */
    private final FeedbackBusiness business = new FeedbackBusiness();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        EditText content = findViewById(R.id.add_feedback_content);
        // The click reads the box at tap time and trims it, so "  hi " sends "hi" and a box of
        // spaces sends nothing.
        findViewById(R.id.add_feedback_send).setOnClickListener(v -> send(content.getText().toString().trim()));
    }

    private void send(String text) {
        // Empty after trimming: no loading, no request, nothing shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showLoading();
        // A missing "hdType" extra becomes -1 and a missing "hdId" becomes null; both go to the
        // request as they are.
        business.addFeedback(getIntent().getStringExtra("hdId"), getIntent().getIntExtra("hdType", -1), text,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        // Loading is hidden on both paths; here the screen stays open with the
                        // typed text still in the box, so the user can send again.
                        hideLoading();
                        ErrorMessageMapper.showErrorMessage(AddFeedbackActivity.this, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        hideLoading();
                        // FeedbackListActivity passes any returned Intent to its presenter; this
                        // flag set to true is what asks it to reload the list.
                        setResult(RESULT_OK, new Intent().putExtra("feedback_qa_data", true));
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The business is released before super.onDestroy, while the activity is still whole.
        business.onDestroy();
        super.onDestroy();
    }
}
