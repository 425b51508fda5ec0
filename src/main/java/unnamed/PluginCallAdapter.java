/*
 * Partial ITUNIPluginCallListener whose onPluginCall(String, Map) callback is filled in with a fixed run of
 * AnnotatedLines calls and never reads its arguments, while onReport is left abstract. A subclass
 * only has to supply onReport to become a concrete listener. Nothing here links the two methods,
 * so a report reaches onReport only if some caller invokes it directly.
 */
package unnamed;

import com.calverex.android.universal.base.ITUNIPluginCallListener;
import com.calverex.android.universal.base.bean.TUNIReportBean;

import java.util.Map;

public abstract class PluginCallAdapter implements ITUNIPluginCallListener {
    /**
     * Neither the string nor the map is read, so null or empty arguments behave the same as any
     * others. Every call runs the same sequence of step() and stepBy(0) calls and returns nothing.
     */
    @Override
    public void onPluginCall(String str, Map<String, Object> map) {
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
    }

    /**
     * No code in this class invokes this method, so each subclass decides what to do with a report
     * bean, including a null one.
     */
    public abstract void onReport(TUNIReportBean tUNIReportBean);
}
