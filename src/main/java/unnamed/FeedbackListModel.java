/*
 * The feedback list's model: loads one conversation's messages from the cloud and reports to the
 * presenter's handler, what 1 when loaded (the list is then getFeedbackList) and what 0 with the
 * error's code and message. The list last loaded stays until the next load succeeds.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.feedback.base.bean.FeedbackItemBean;
import com.calverex.smart.feedback.base.model.IFeedbackListModel;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListModel extends BaseModel implements IFeedbackListModel {
    public static final int WHAT_FAILURE = 0;
    public static final int WHAT_SUCCESS = 1;

    private final FeedbackBusiness business = new FeedbackBusiness();
    private final String feedbackId;
    private final int feedbackType;
    private List<FeedbackItemBean> list = new ArrayList<>();

    public FeedbackListModel(Context context, SafeHandler handler, String feedbackId, int feedbackType) {
        super(context, handler);
        this.feedbackId = feedbackId;
        this.feedbackType = feedbackType;
    }

    @Override
    public void loadFeedbackList() {
        business.getFeedbackList(feedbackId, feedbackType, new Business.ResultListener<ArrayList<FeedbackItemBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackItemBean> bizResult, String apiName) {
                resultError(WHAT_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackItemBean> bizResult, String apiName) {
                list = bizResult != null ? bizResult : new ArrayList<>();
                resultSuccess(WHAT_SUCCESS, list);
            }
        });
    }

    @Override
    public List<FeedbackItemBean> getFeedbackList() {
        return list;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
