/*
 * The no-family screen's model. queryWaitingFamilies reports (message 1000) the homes of the home
 * SDK whose invitation waits for the user's answer, as FamilyBean entries in the SDK's order;
 * showTip shows a tip as a toast.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.model.INoFamilyModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class NoFamilyModel extends BaseModel implements INoFamilyModel {
    private static final int MSG_WAITING_FAMILIES = 1000;
    /** HomeBean.getHomeStatus() of a home whose invitation the user hasn't answered. */
    private static final int STATUS_WAITING = 1;

    public NoFamilyModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void queryWaitingFamilies() {
        List<FamilyBean> waiting = new ArrayList<>();
        for (HomeBean home : ThingHomeSdk.getDataInstance().getHomeList()) {
            if (home.getHomeStatus() == STATUS_WAITING) {
                FamilyBean family = new FamilyBean();
                family.setHomeId(home.getHomeId());
                waiting.add(family);
            }
        }
        resultSuccess(MSG_WAITING_FAMILIES, waiting);
    }

    @Override
    public void showTip(String tip) {
        ToastUtil2.show(mContext, tip);
    }
}
