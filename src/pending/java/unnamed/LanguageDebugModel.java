/*
 * Fetches a map of string maps from the registered AbsLanguageDebugService and reports it as a
 * success result. u0 looks the service up in ServiceRegistry by its class name and takes x2()'s
 * map when the lookup finds one. It then delivers the map through BaseModel.resultSuccess under
 * code 6003. The model keeps no state of its own, so onDestroy has nothing to release.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugService;
import com.calverex.smart.multilingual.model.ISpecificResourceMode;

import java.util.HashMap;
import java.util.Map;

public class LanguageDebugModel extends BaseModel implements ISpecificResourceMode {
    public LanguageDebugModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void u0() {
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        // Starting from an empty map means the caller still gets a success result, with no
        // entries, when findService returns null. Whatever x2 returns, null included, is passed on
        // unchanged.
        Map<String, Map<String, String>> languageList = new HashMap<>();
        AbsLanguageDebugService service = (AbsLanguageDebugService) ServiceRegistry.findService(AbsLanguageDebugService.class.getName());
        if (null != service) {
            languageList = service.x2();
        }
        resultSuccess(6003, languageList);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
    }
}
