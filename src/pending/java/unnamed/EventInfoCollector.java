/*
 * Tracks which screens the user has opened and builds one reusable audit event for the current
 * screen. onPageEnter clears that event, then fills it from the activity's class name and, for
 * panel screens, from the launch extras. addUri records recent http addresses that are not on the
 * current region's hosts, and their joined form becomes the panel Uri. getEvent and getParams read
 * the shared state, so call them after onPageEnter for the screen they describe.
 */
package unnamed;

import android.app.Activity;
import android.os.BaseBundle;

import com.calverex.netaudit.event.EventBean;
import com.calverex.netaudit.event.PanelBean;
import com.calverex.smart.android.base.provider.ApiUrlProvider;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class EventInfoCollector {
    private String url;
    /**
     * One object is reused for every page, so a caller keeping the result of getEvent sees it
     * cleared and refilled on the next onPageEnter.
     */
    private EventBean event = new EventBean();
    private String pendingUri;

    private EventInfoCollector() {
    }


    private String urlHostKey = "url_host";

    private HashMap<String, Object> params = new HashMap(2);

    public static EventInfoCollector getInstance() {
        return EventInfoCollector.InstanceHolder.instance;
    }

    // Each stack keeps only the last three entries.
    private final Stack<String> pageStack = new Stack<String>() {
        private static final long serialVersionUID = 1L;

        @Override
        public String push(String item) {
            // When the stack is full, the oldest entry at index 0 is dropped before pushing; for
            // example, A,B,C followed by push D leaves B,C,D.
            if (size() == 3) {
                removeElementAt(0);
            }
            return super.push(item);
        }
    };

    private final Stack<String> uriStack = new Stack<String>() {
        private static final long serialVersionUID = 1L;

        @Override
        public String push(String item) {
            if (size() == 3) {
                removeElementAt(0);
            }
            return super.push(item);
        }
    };

    private final Stack<PanelBean> panelStack = new Stack<PanelBean>() {
        private static final long serialVersionUID = 1L;

        @Override
        public PanelBean push(PanelBean item) {
            if (size() == 3) {
                removeElementAt(0);
            }
            return super.push(item);
        }
    };


    @SuppressWarnings("rawtypes")
    private List<PanelBean> getPanelList() {
        // The list is new on every call, but it holds the same PanelBean objects that are in the
        // stack.
        List<PanelBean> list = new ArrayList(4);
        PanelBean panelBean;
        if (!panelStack.isEmpty()) {
            for (int i = 0; i < panelStack.size(); i++) {
                panelBean = panelStack.get(i);
                list.add(panelBean);
            }
        }
        return list;
    }


    /**
     * Joins the recorded uris from oldest to newest with "/", so [u1,u2] gives "u1/u2"; an empty
     * stack gives "".
     */
    private String joinUriStack() {
        if (uriStack.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(uriStack.get(0));
        for (int i = 1; i < uriStack.size(); i++) {
            sb.append("/").append(uriStack.get(i));
        }

        return sb.toString();
    }



    /**
     * Uses the region code of the signed-in user's domain and falls back to the app's default
     * region when no user is signed in.
     */
    public static String getRegion() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getDomain().getRegionCode();
        } else {
            String regeion = ApiUrlProvider.getDefaultRegion(ServiceLocator.getAppContext());
            return regeion;
        }
    }

    // Maps a region code to the tag used in that region's host names.
    private String mapRegionCode(String region) {

        // Codes not listed here come back unchanged.
        switch (region) {
            case "ay":
                return "cn";
            case "az":
                return "us";
        }
        return region;
    }

    /**
     * Clears every field and the params map so values from the previous page cannot carry over.
     */
    private void resetEvent() {
        event.currentPage = null;

        event.ip = null;
        event.type = 0;

        event.domain = null;
        event.extra = null;

        event.pageStack = null;

        event.url = null;
        event.source = 0;

        params.clear();
        event.panelInfo = null;

    }

    public void onPageEnter(Activity activity) {
        resetEvent();

        String page = activity.getClass().getSimpleName();
        pageStack.push(page);

        event.currentPage = page;
        event.source = PageSourceResolver.getSource(page);
        // Panel info is gathered only for source 1; with no extras, panelInfo stays null and
        // nothing is pushed to panelStack.
        if (event.source == 1) {
            BaseBundle bundle = activity.getIntent().getExtras();
            if(bundle!=null){
                PanelBean panelBean = new PanelBean();
                // These pages take Uri straight from the extras; the others take uiid and
                // uiVERSION and use the joined recent uris as Uri.
                if (PageSourceResolver.usesUriExtra(page)) {
                    panelBean.Uri = bundle.getString("Uri");
                } else {
                    panelBean.uiid = bundle.getString("uiid");
                    panelBean.uiVERSION = bundle.getString("uiVERSION");
                    panelBean.Uri = joinUriStack();
                    pendingUri = null;
                }
                event.panelInfo = panelBean;
                panelStack.push(panelBean);
            }
        }
        event.url = url;
    }

    public EventBean getEvent() {
        // Builds the path from oldest to newest, such as "Main/List/Detail"; with no pages,
        // pageStack stays null from the last reset.
        if (!pageStack.isEmpty()) {
            StringBuilder sb = new StringBuilder(pageStack.get(0));
            for (int i = 1; i < pageStack.size(); i++) {
                sb.append("/").append(pageStack.get(i));
            }
            event.pageStack = sb.toString();

        }

        return event;
    }

    public Map<String, Object> getParams() {
        // Every call replaces the "panelStack" entry with a new copy of the current panels.
        params.put("panelStack", getPanelList());
        return params;
    }

    public void addUri(String uri) {
        // A null uri or a null region throws here; the error is only logged and the uri is not
        // recorded.
        try {
            // Only records http addresses that are not on the current region's own hosts.
            if (uri.contains("http") && !uri.contains(mapRegionCode(getRegion().toLowerCase()))) {
                uriStack.push(uri);
            }
        } catch (Exception e) {
            L.e("EventInfoCollector", " set uri error " + e.getMessage());
        }
    }

    /**
     * The holder is loaded on the first getInstance call, so every caller gets the same single
     * collector.
     */
    private static class InstanceHolder {
        public static final EventInfoCollector instance = new EventInfoCollector();
    }
}
