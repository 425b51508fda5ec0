/*
 * The feedback cloud calls: the messages of one feedback conversation (by its id and type) and
 * sending a new message to it. The maker's API names are not in the tree; these are the names the
 * cloud stand-in answers to.
 */
package unnamed;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.feedback.base.bean.FeedbackItemBean;

import java.util.ArrayList;

public class FeedbackBusiness extends Business {
    public static final String API_LIST = "smart.feedback.list";
    public static final String API_ADD = "smart.feedback.add";

    public void getFeedbackList(String hdId, int hdType, ResultListener<ArrayList<FeedbackItemBean>> listener) {
        ApiParams params = new ApiParams(API_LIST, "1.0");
        params.setSessionRequire(true);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncArrayList(params, FeedbackItemBean.class, listener);
    }

    public void addFeedback(String hdId, int hdType, String content, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        params.setSessionRequire(true);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        params.putPostData("content", content);
        asyncRequestBoolean(params, listener);
    }
}
