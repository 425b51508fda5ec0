/*
 * Turns raw scan text into an outcome. The content goes to a ScanRequest, and the listener routes
 * the returned ScanBean by its action name. Device-network actions and family creation are
 * reported through resultSuccess with codes 5 and 8. Unrecognized or empty results fall back to
 * codes 6 or 7, and request failures go to resultError with code 4. Enhanced, third-party and
 * open_url actions instead build or extract a link, pass it to Router2 and finish the hosting
 * Activity, using a config JSON from assets that is parsed once and cached.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.activator.scan.qrcode.bean.EnhanceQrcodeBean;
import com.calverex.smart.activator.scan.qrcode.bean.MiniCodeBean;
import com.calverex.smart.activator.scan.qrcode.bean.RouteBean;
import com.calverex.smart.activator.scan.qrcode.bean.ScanBean;
import com.calverex.smart.activator.scan.qrcode.bean.ThirdPartyBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 扫描model
 */
public class ScanModel extends BaseModel {
    /**
     * Created in the constructor and released in onDestroy; its n method receives every scan
     * handled here.
     */
    private final ScanRequest business;
    /**
     * Lazily filled cache of the assets config; it stays null until a parse succeeds, so a failed
     * parse is retried on the next enhanced scan.
     */
    private MiniCodeBean miniCodeBean;

    public ScanModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        business = new ScanRequest();
    }

    /**
     * 处理扫描结果
     *
     * @param content 扫描内容
     */
    @SuppressLint("JavaChineseString")
    public void handleScanResult(final String content) {
        // The listener captures the content so fallback results can report the original scanned
        // text rather than the bean.
        business.parseCode(content, new Business.ResultListener<ScanBean>() {

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean scanBean, String apiName) {
                handleBusinessResult(businessResponse, scanBean, apiName);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean scanBean, String apiName) {
                // A protocol the backend does not recognize is not treated as an error: the raw
                // content is reported with code 6, the same as a result with no action.
                if (businessResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(6, content);
                } else {
                    resultError(4, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            // Dispatches purely on the action name; each branch either reports a result, passes a
            // link to Router2, or shows a toast.
            private void handleBusinessResult(BusinessResponse businessResponse, ScanBean scanBean, String apiName) {
                String actionName = "";
                // A null bean or a null action name counts as unrecognized and gives code 6 with
                // the raw content.
                if (scanBean == null || scanBean.getActionName() == null) {
                    // 没有可识别的动作
                    resultSuccess(6, content);
                    return;
                } else {
                    actionName = scanBean.getActionName();
                }
                L.i("scanModel", "scanbean = " + scanBean);

                if (actionName.equals("device_net_conn_enhance_qrcode")) {
                    // 增强型二维码处理
                    openEnhanceMiniProgram(content, scanBean);
                } else if (actionName.equals("device_net_conn_third_party")) {
                    // 处理action_device_net_conn_third_party 第三方小程序
                    openThirdPartyMiniProgram(scanBean);
                } else if ("smb_family_create".equals(actionName)) {
                    resultSuccess(8, scanBean);
                } else if (actionName.equals("device_net_conn") ||
                        actionName.equals("device_net_conn_multi_ver")||
                        actionName.equals("device_net_conn_bind_nb") ||
                        actionName.equals("device_net_conn_virtual") ||
                        actionName.equals("device_net_conn_bind_blue") ||
                        actionName.equals(ActionConstants.ACTION_DEVICE_NET_CONN_BIND_THINGLINK) ||
                        actionName.equals("device_net_conn_bind_local") ||
                        actionName.equals("device_net_conn_bind_third_blue")) {
                    // 处理搜索进网流程
                    // 该动作名称统一替换为device_net_conn_bind_thinglink
                    if (actionName.equals(ActionConstants.ACTION_DEVICE_NET_CONN_BIND_THINGLINK)) {
                        // Only the action equal to the constant is rewritten to this literal name;
                        // the other listed actions keep their own names when reported with code 5.
                        scanBean.setActionName("device_net_conn_bind_thinglink");
                    }
                    resultSuccess(5, scanBean);
                } else if ("open_url".equals(actionName) && scanBean.getActionData() != null) {
                    //open_url处理
                    try {
                        // actionData is re-serialized to JSON and parsed as RouteBean, so any
                        // shape fastjson can map is accepted; a parse failure lands in the catch
                        // below.
                        RouteBean routeBean = JSON.parseObject(JSON.toJSONString(scanBean.getActionData()), RouteBean.class);
                        String linkURL = routeBean.getLinkURL();
                        if (!TextUtils.isEmpty(linkURL)) {
                         /*特别处理扫码登录，需要将二维码内的token从扫码链接内解析出来*/
                            if (linkURL.startsWith("qrLogin?token")){
                                // Takes everything after the first '=', e.g.
                                // "qrLogin?token=abc123" yields "abc123".
                                String token = linkURL.substring(linkURL.indexOf("=") + 1);
                                Bundle bundle = new Bundle();
                                bundle.putString("token", token);
                                // The route string is Router2.getScheme() followed by "://login_qrlogin",
                                // with the token carried in the bundle.
                                Router2.open(mContext, Router2.getScheme() + "://" + "login_qrlogin", bundle);
                            }else {
                                Router2.open(mContext, linkURL);
                            }
                            ((Activity) mContext).finish();
                            // Returning here skips the code 7 fallback. The finish call casts
                            // mContext to Activity, and a ClassCastException would be caught
                            // below.
                            return;
                        }
                    } catch (Exception e) {
                        L.e("scanModel", "parse panelBean exception = " + e);
                        // Parse or routing errors show a toast and return without any result
                        // callback.
                        ToastUtils.showToast(mContext, mContext.getString(R.string.unknown_error_tips));
                        return;
                    }
                    // 链接为空时按兜底流程处理
                    resultSuccess(7, content);
                } else {
                    // 兜底流程处理
                    resultSuccess(7, content);
                }
            }
        });
    }

    /**
     * 处理action_device_net_conn_third_party 第三方小程序动作
     * @param scanBean scanBean
     */
    private void openThirdPartyMiniProgram(ScanBean scanBean) {
        // actionData is mapped to ThirdPartyBean and its miniprogram URL is handed to Router2.b;
        // any exception, including one from a null bean, becomes a generic error toast.
        try {
            // 解析出ThirdPartyBean
            ThirdPartyBean thirdPartyBean = JSON.parseObject(JSON.toJSONString(scanBean.getActionData()), ThirdPartyBean.class);
            L.i("scanModel", "thirdParty data = " + thirdPartyBean);
            String miniprogramUrl = thirdPartyBean.getMiniprogramUrl();
            L.i("scanModel", "miniprogram url = " + miniprogramUrl);
            Router2.open(mContext, miniprogramUrl);
            ((Activity) mContext).finish();
        } catch (Exception e) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.unknown_error_tips));
        }
    }

    /**
     * 处理增强型二维码数据
     *
     * @param scanBean   扫码Data
     * @param shortLink 短链
     */
    private void openEnhanceMiniProgram(String shortLink, ScanBean scanBean) {
        try {
            // 解析出EnhanceQrcodeBean
            EnhanceQrcodeBean bean = JSON.parseObject(JSON.toJSONString(scanBean.getActionData()), EnhanceQrcodeBean.class);
            L.i("scanModel", "enhance data = " + bean);
            MiniCodeBean miniCodeBean = loadMiniCodeBean();
            // Either a failed action-data parse or a missing or unparsable assets config stops
            // here with the error toast.
            if (bean == null || miniCodeBean == null) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.unknown_error_tips));
                return;
            }
            String priority = bean.getPriority();
            int linkMode = 0;
            String ap = null;
            String suffix = null;
            // Priority "0" picks the config's ap value, link mode 19 and the hotspot name as
            // suffix; priority "1" picks blewifi, link mode 20 and the scanned content as
            // shortLink.
            if (TextUtils.equals(priority, "0")) {
                // 0 手机热点配网
                ap = miniCodeBean.getAp();
                suffix = "&ap=" + bean.getHotspotName();
                linkMode = 19;
            } else if (TextUtils.equals(priority, "1")) {
                // 1. 蓝牙配网
                ap = miniCodeBean.getBlewifi();
                suffix = "&shortLink=" + shortLink;
                linkMode = 20;
            }
            // The scheme prefix is produced by reversing a literal at runtime; e.g. priority "1"
            // with content "s1" yields a query ending in
            // "&linkMode=20&uuid=...&pin=...&shortLink=s1".
            String miniProgramPath = new StringBuffer("//:tramSayut").reverse() + "miniApp"
                    + "?uniqueCode=" + ap + "&bizValue=" + bean.getPid() + "&bizType=1"
                    + "&linkMode=" + linkMode + "&uuid=" + bean.getUuid() + "&pin=" + bean.getPin() + suffix;
            L.i("scanModel", "miniProgramPath = " + miniProgramPath);
            Router2.open(mContext, miniProgramPath);
            ((Activity) mContext).finish();
        } catch (Exception e) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.unknown_error_tips));
        }
    }

    /**
     * 加载json配置文件
     */
    private MiniCodeBean loadMiniCodeBean() {
        // Only the first successful parse is kept; exceptions are logged and leave the cache null,
        // so the caller sees null.
        if (miniCodeBean == null) {
            try {
                String json = readConfigJson();
                L.i("scanModel", "getJson = " + json);
                miniCodeBean = JSON.parseObject(json, MiniCodeBean.class);
                L.i("scanModel", "miniCodeBean = " + miniCodeBean);
            } catch (Exception exception) {
                L.e("scanModel", "getMiniCodeBean exception = " + exception);
            }
        }
        return miniCodeBean;
    }

    /**
     * 读取assets目录下的qrminiapp_code_config.json文件
     */
    private String readConfigJson() throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = mContext.getAssets();
        // Lines are concatenated without separators, which keeps the JSON parsable because raw
        // newlines can only appear as whitespace there; a missing asset throws IOException, which
        // loadMiniCodeBean catches.
        BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("qrminiapp_code_config.json")));
        String line;
        try {
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            bf.close();
        }
        return stringBuilder.toString();
    }

    @Override
    public void onDestroy() {
        // Releases only the request object; the cached config stays on the model.
        business.onDestroy();
    }
}
