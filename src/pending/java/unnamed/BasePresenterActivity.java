/*
 * Base activity that gets its presenter from the subclass's createPresenter in onCreate and
 * destroys it in onDestroy. getPresenter returns null before onCreate runs or if createPresenter
 * returned null.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BasePresenterActivity<P extends BasePresenter> extends com.zenlanex.smart.gzlminiapp.core.view.d {

    private P presenter;

    @Nullable
    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public abstract P createPresenter();
}
