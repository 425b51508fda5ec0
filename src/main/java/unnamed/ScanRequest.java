/*
 * Asks the cloud what a scanned code means: parseCode sends the code's text and has the answer parsed as a
 * ScanBean (the action to take and its data).
 */
package unnamed;

import com.calverex.smart.activator.scan.qrcode.bean.ScanBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class ScanRequest extends Business {

    public void parseCode(String code, ResultListener<ScanBean> listener) {
        ApiParams apiParams = new ApiParams("m.qrcode.parse", "1.0");
        apiParams.putPostData("code", code);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ScanBean.class, listener);
    }
}
