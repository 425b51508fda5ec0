/*
 * Presenter for the light-device group list screen. It passes the activity and list view to
 * BaseGroupListPresenter and overrides initData to install a GroupDeviceFetcher set up for common
 * groups. Its only state is the inherited groupDeviceFetcher field. It reads the activity from the
 * base class and keeps no fields of its own, so any later loading goes through whatever fetcher
 * this method leaves in place.
 */
package unnamed;

import com.calverex.smart.light.group.device.manager.activity.LightGroupListActivity;
import com.calverex.smart.light.group.device.manager.mvp.contract.IGroupListView;

/**
 * 灯类设备分组列表Presenter
 */
public class LightGroupListPresenter extends BaseGroupListPresenter {

    /**
     * Forwards both arguments unchanged to the base constructor; nothing else is stored or checked
     * here, so a null activity or view is passed on as is.
     */
    public LightGroupListPresenter(LightGroupListActivity activity, IGroupListView iGroupListView) {
        super(activity, iGroupListView);
    }

    /**
     * Replaces the inherited groupDeviceFetcher on every call rather than reusing an existing one.
     * Calling it twice leaves a new fetcher and a new holder, and nothing here releases the first
     * pair.
     */
    @Override
    protected void initData() {
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        // The same inherited activity is used twice: once wrapped in a fresh GroupDeviceHolder and
        // once given directly to the fetcher. GroupType.COMMON fixes which kind of group this
        // presenter lists; changing it changes what every later fetch through this field returns.
        groupDeviceFetcher = new GroupDeviceFetcher(new GroupDeviceHolder(activity), GroupType.COMMON, activity);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
    }
}
