/*
 * Base of the camera settings presenters: the models and inner presenters that a presenter adds
 * are destroyed with it; onResume and onPause follow the screen.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter2 extends BasePresenter {
    protected final Context mContext;
    private final List<BaseModel> models = new ArrayList<>();
    private final List<BasePresenter> presenters = new ArrayList<>();

    public BasePresenter2(Context context) {
        super(context);
        mContext = context;
    }

    protected void addModel(BaseModel model) {
        if (model != null) {
            models.add(model);
        }
    }

    protected void addPresenter(BasePresenter presenter) {
        if (presenter != null) {
            presenters.add(presenter);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BaseModel model : models) {
            model.onDestroy();
        }
        for (BasePresenter presenter : presenters) {
            presenter.onDestroy();
        }
        models.clear();
        presenters.clear();
    }
}
