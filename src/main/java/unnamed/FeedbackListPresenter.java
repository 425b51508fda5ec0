/*
 * Drives a feedback list screen. It reads the feedback id and type from the hosting Activity's
 * intent and passes them, with its handler, to a FeedbackListModel. It then updates the view
 * whenever the model posts messages back. loadData first shows the list the model already holds,
 * then starts the loading indicator and calls model.loadFeedbackList. handleMessage hides the
 * indicator and either shows an error or redraws the list. The add-feedback screen is opened for a result, and a
 * true flag in that result triggers another model.loadFeedbackList call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.feedback.base.activity.AddFeedbackActivity;
import com.calverex.smart.feedback.base.model.IFeedbackListModel;
import com.calverex.smart.feedback.base.model.IFeedbackListView;

public class FeedbackListPresenter extends BasePresenter {


    public static final String TAG = FeedbackListPresenter.class.getSimpleName();

    private Context context;
    private IFeedbackListModel model;
    private IFeedbackListView view;

    private String feedbackId;
    private int feedbackType;

    public FeedbackListPresenter(Context context, IFeedbackListView view) {
        this.context = context;
        this.view = view;

        // The context must be an Activity, or this cast fails. A missing "hdType" extra yields -1.
        this.feedbackId = ((Activity) context).getIntent().getStringExtra("hdId");
        this.feedbackType = ((Activity) this.context).getIntent().getIntExtra("hdType", -1);


        // The model reports back through mHandler, so its replies arrive in handleMessage below.
        model = new FeedbackListModel(context, mHandler, feedbackId, feedbackType);
    }

    private void refreshList() {
        model.loadFeedbackList();
    }

    private void showFeedbackList() {
        view.showFeedbackList(model.getFeedbackList());
    }

    public void handleActivityResult(Intent data, int requestCode) {
        // 20001 matches the request code passed in openAddFeedback. The list is reloaded only when
        // the returned flag is true.
        if (requestCode == 20001) {
            boolean refreshFlag = data.getBooleanExtra("feedback_qa_data", false);
            if (refreshFlag) {
                refreshList();
            }
        }
    }

    public void openAddFeedback() {
        Intent intent = new Intent(context, AddFeedbackActivity.class);
        intent.putExtra("hdId", feedbackId);
        intent.putExtra("hdType", feedbackType);
        intent.putExtra("extra_from", "from_feedback_list");
        ActivityLauncher.startActivityForResult((Activity) context, intent, 20001, 3, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 0 carries a Result in obj whose errorCode and error are shown to the user. what 1
        // carries nothing read here. Both cases hide the loading indicator.
        switch (msg.what) {
            // 获取失败
            case FeedbackListModel.WHAT_FAILURE:
                Result resultFailure = (Result) msg.obj;
                LoadingHelper.hideLoading();
                ErrorMessageMapper.showErrorMessage(context, resultFailure.errorCode, resultFailure.error);
                break;
            // 获取成功
            case FeedbackListModel.WHAT_SUCCESS:
                LoadingHelper.hideLoading();
                showFeedbackList();
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * The list the model currently holds is drawn before loading starts, so earlier data stays
     * visible until a reply arrives.
     */
    public void loadData() {
        showFeedbackList();
        LoadingHelper.showLoading(context);
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
