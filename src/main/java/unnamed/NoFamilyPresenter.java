/*
 * Drives a screen shown when the user has no family: it receives a list of FamilyBean entries from
 * a model, shows them to the view one at a time, and closes the activity when family state
 * changes. The constructor wires everything up: it registers on the SDK event bus, builds the
 * model with a SafeHandler whose callback is this presenter, and registers with the family service
 * as an observer. Model results come back as Messages to handleMessage, which stores the list or
 * forwards join results and errors to the view. onDestroy undoes both registrations.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.event.FamilyJoinEvent;
import com.calverex.smart.family.main.model.INoFamilyModel;
import com.calverex.smart.family.main.view.api.view.INoFamilyView;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.PageCloseEvent;

import java.util.List;

public class NoFamilyPresenter extends BasePresenter implements PageCloseEvent, OnFamilyChangeObserver, FamilyJoinEvent, Handler.Callback {
    public static final String TAG = "yhi";
    private Activity activity;
    private INoFamilyModel model;
    private INoFamilyView view;

    /**
     * Set only by message 1000 and null until then; each such message replaces the whole list.
     */
    private List<FamilyBean> waitingFamilyList;

    /**
     * Position in waitingFamilyList of the entry to show; starts at 0 and only grows, through
     * showInvitationDialog(true).
     */
    private int currentIndex;

    /**
     * Kept so that onDestroy can remove this observer from the same service it was added to.
     */
    private AbsFamilyService familyService;

    static {
        Tracer.record(0);
    }

    public NoFamilyPresenter(Activity activity, INoFamilyView view) {
        L.i(TAG, "NoFamilyPresenter on create");
        this.activity = activity;
        this.view = view;
        ThingSdk.getEventBus().register(this);
        // Passing this as the Handler.Callback routes every message the model posts into
        // handleMessage below.
        NoFamilyModel noFamilyModel = new NoFamilyModel(this.activity, new SafeHandler(this));
        this.model = noFamilyModel;
        noFamilyModel.queryWaitingFamilies();
        // The service is looked up by class name, and this presenter is registered on it right
        // away as its OnFamilyChangeObserver.
        AbsFamilyService absFamilyService = (AbsFamilyService) ServiceManager.getInstance().findServiceByName(AbsFamilyService.class.getName());
        this.familyService = absFamilyService;
        absFamilyService.registerFamilyChangeObserver(this);
    }

    public void showNoFamilyTip() {
        this.model.showTip(this.activity.getString(StringRes5.noFamilyTip));
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
    }

    /**
     * Shows the entry at currentIndex, first advancing the index when isContinue is true. With two entries,
     * a false call shows index 0 and a true call moves to 1 and shows it. The next true call moves
     * to 2, which is not below the size, so it logs and shows nothing.
     */
    public void showInvitationDialog(boolean isContinue) {
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        // The increment runs before the list is checked, so a true call with a null or empty list
        // still advances the index.
        if (isContinue) {
            this.currentIndex++;
        }
        new StringBuilder("showInvitationDialog isContinue=").append(isContinue).append(" currentIndex=").append(this.currentIndex);
        List<FamilyBean> list = this.waitingFamilyList;
        if (list == null || list.isEmpty()) {
            L.w(TAG, "showInvitationDialog waitingFamilyList is empty");
        } else {
            // This bound check keeps the get below in range, since currentIndex starts at 0 and
            // only grows.
            if (this.currentIndex >= this.waitingFamilyList.size()) {
                L.w(TAG, "showInvitationDialog currentIndex > invitationSize so done");
                return;
            }
            FamilyBean familyBean = this.waitingFamilyList.get(this.currentIndex);
            INoFamilyView iNoFamilyView = this.view;
            // When view is null the entry is skipped silently, and the index keeps its value.
            if (iNoFamilyView != null) {
                iNoFamilyView.showInvitation(familyBean);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        switch (message.what) {
            case 1000:
                // This is an unchecked cast. Showing resumes at the current index, not at zero,
                // because currentIndex is not reset when the list is replaced.
                this.waitingFamilyList = (List) ((Result) message.obj).obj;
                showInvitationDialog(false);
                break;
            case 1001:
                // A BLE mesh is created for this family's home id, with null as the second
                // argument, before the view's onFamilyJoined is called.
                FamilyBean familyBean = (FamilyBean) ((Result) message.obj).obj;
                PluginManager.service(IThingBlePlugin.class).getBleMeshManager().createBleMesh(familyBean.getHomeId(), null);
                this.view.onFamilyJoined(familyBean);
                break;
            case 1002:
                // Both error and errorCode come from the same Result and are passed to the view
                // unchanged.
                this.view.showError(((Result) message.obj).error, ((Result) message.obj).errorCode);
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregistering from both sources stops the event bus and the family service from calling
        // into a presenter whose screen is gone; familyService is null-checked first.
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
        if (this.familyService != null) {
            this.familyService.unregisterFamilyChangeObserver(this);
        }
    }

    @Override
    public void onEvent(ActivityFinishEvent activityFinishEvent) {
        // Any ActivityFinishEvent closes this screen, whatever the event carries.
        this.activity.finish();
    }

    @Override
    public void onFamilyShift(long familyId, String familyName) {
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        new StringBuilder("NoFamilyPresenter  onFamilyShift finish..").append(familyId).append("--").append(familyName);
        this.activity.finish();
    }

    @Override
    public void onEvent(FamilyFinishEvent familyFinishEvent) {
        // activity is null-checked before finishing, so with no activity this handler closes
        // nothing.
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
    }
}
