/*
 * Turns one decoded QR string into a navigation step for the scan screen. dealDecodeMessage binds
 * the calling activity, then tries these in a fixed order: a Matter setup code, a Zigbee install
 * code, a GPRS uuid link, the sources "2" and "5", and in-app scheme links routed through
 * handleAction. Anything left goes to ScanModel, whose outcomes arrive as Handler messages in
 * handleMessage and end in dialogs, toasts or further routes. The activity, sourceFrom, scanModel
 * and queryParams fields carry state between these steps, and closePage clears them once a route
 * has been handed off.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.activator.scan.qrcode.bean.ScanBean;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.IRelationService;
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService;
import com.calverex.smart.panelapi.AbsPanelService;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScanResultPresenter extends BasePresenter {
  private Activity activity;

  /**
   * Read from the launching Intent's "extra_source_from" extra in attachActivity. It selects the
   * GPRS, "2" and "5" branches of dealDecodeMessage and is forwarded to the bind page.
   */
  private String sourceFrom;

  private ScanModel scanModel;

  /**
   * Stays null when no IThingMatterDevicePlugin is registered. dealDecodeMessage then rejects
   * "matter" scans and skips Matter parsing for every other type.
   */
  private IMatterActivator matterActivator = null;

  /**
   * Built once at class load by reversing the literal. dealDecodeMessage swaps
   * ActionConstants.schemePlaceholder for it so the scanned text can be parsed as a Uri with a
   * host and query.
   */
  private static final String replacementPrefix = new StringBuffer("//:tramSayut").reverse().toString();

  private ScanQRCodeService scanService;

  private StatService statService;

  /**
   * Written by parseQueryParams and read by postPanelEvent. postPanelEvent copies this field
   * rather than a parameter, so parseQueryParams must run before a "panelos" action is handled.
   */
  private Map<String, String> queryParams;

  public ScanResultPresenter() {
    // The three services are looked up once here. The activity-dependent state is set only later,
    // by attachActivity.
    initScanService();
    initMatterPlugin();
    initStatService();
  }

  /**
   * 配网设备
   */
  private void openAddDevice(String uuid, String devId) {
    // Routes to "device_scan_add" without closing the page. uuid or devId are null when the link
    // lacks them, and are stored as null strings.
    Bundle bundle = new Bundle();
    bundle.putString("uuid", uuid);
    bundle.putString("devId", devId);
    Router2.execute(Router2.request(activity, "device_scan_add")
        .withExtras(bundle));
  }

  /**
   * 添加虚拟模板
   *
   * @param queryParams 参数
   */
  private void openAddVirtualDevice(final Map<String, String> queryParams) {
    // Every query parameter is copied as a string extra next to isPanelOS=false. A parameter named
    // isPanelOS would replace the flag with its string value.
    Bundle bundle = new Bundle();
    bundle.putBoolean("isPanelOS", false);
    for (Map.Entry<String, String> entry : queryParams.entrySet()) {
      bundle.putString(entry.getKey(), entry.getValue());
    }
    Router2.execute(Router2.request(activity, "scan_add_virtual_device")
        .withExtras(bundle));
  }

  /**
   * 打开浏览器
   */
  private void openBrowser(Map<String, String> queryParams) {
    final String url = queryParams.get("url");
    // An empty or missing url shows nothing, yet handleAction still reports "browser" as handled,
    // so the page stays open with no dialog.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // The dialog shows the raw url. Its confirm listener hands the url to Router2.open, and its
    // cancel listener calls scanService.x2().
    ThingCommonDialog.a(activity)
        .S(activity.getString(StringRes2.urlDialogTitle))
        .F(url)
        .P(activity.getString(StringRes2.openUrlButton), new IThingCommonDialog.OnClickListener() {
          @Override
          public void a(@NonNull IThingCommonDialog dialog, int which) {
            Router2.open(activity, url);
          }
        })
        .I(activity.getString(StringRes2.cancelButton), new IThingCommonDialog.OnClickListener() {
          @Override
          public void a(@NonNull IThingCommonDialog dialog, int which) {
            scanService.x2();
          }
        })
        .B(false)
        .x(false)
        .T();
  }

  /**
   * 关闭当前扫描页面
   */
  private void closePage() {
    // A null activity means the page was already closed, so repeated calls, such as onDestroy
    // after a route, stop here.
    if (activity == null) {
      return;
    }
    activity.finish();
    // Clearing activity before destroying the model makes teardown run once. Later calls stop at
    // the null check above.
    activity = null;
    scanModel.onDestroy();
    scanModel = null;
  }

  /**
   * 解析URI中的参数
   */
  private Map<String, String> parseQueryParams(Uri uri) {
    Set<String> names;
    try {
      names = uri.getQueryParameterNames();
      // The field is replaced before the loop, so an exception partway through leaves it partly
      // filled while the caller gets a fresh empty map. For a query a=1&b=2&a=3 the map holds a=1
      // and b=2, since getQueryParameter returns the first value of a repeated key.
      queryParams = new HashMap<>();
      if (names != null && !names.isEmpty()) {
        for (String key : names) {
          queryParams.put(key, uri.getQueryParameter(key));
        }
      }
    } catch (Exception e) {
      return new HashMap<>();
    }
    return queryParams;
  }

  private String getUriHost(Uri uri) {
    // A Uri without a host gives null from getHost, which handleAction treats like the empty
    // string.
    return uri == null ? "" : uri.getHost();
  }

  /**
   * 发送panelos的event
   */
  private void postPanelEvent(String devInfoId, boolean isPanelOs) {
    PanelEvent panelEvent = new PanelEvent(devInfoId);

    Bundle bundle = new Bundle();
    // isPanelOS comes from the argument, while the other extras come from the queryParams field.
    // The event is posted on the SDK event bus before the page closes.
    bundle.putBoolean("isPanelOS", isPanelOs);
    for (Map.Entry<String, String> entry : queryParams.entrySet()) {
      bundle.putString(entry.getKey(), entry.getValue());
    }
    panelEvent.setExtras(bundle);
    ThingSmartSdk.getEventBus().post(panelEvent);
    closePage();
  }

  /**
   * 初始化Matter插件
   */
  private void initMatterPlugin() {
    // When PluginManager.service returns null, matterActivator keeps its null default.
    IThingMatterDevicePlugin plugin = PluginManager.service(IThingMatterDevicePlugin.class);
    if (plugin != null) {
      matterActivator = plugin.getMatterDevActivatorInstance();
    }
  }

  private void attachActivity(Activity scanActivity) {
    this.activity = scanActivity;
    // activity, sourceFrom and scanModel are rebuilt on every dealDecodeMessage call. The new
    // model gets the mHandler inherited from BasePresenter.
    Intent intent = activity.getIntent();
    sourceFrom = intent.getStringExtra("extra_source_from");
    scanModel = new ScanModel(activity, mHandler);
  }

  private void initScanService() {
    scanService = (ScanQRCodeService) ServiceManager.getInstance().findService(ScanQRCodeService.class.getName());
  }

  private void initStatService() {
    statService = (StatService) ServiceLocator.findService(StatService.class.getName());
  }

  /**
   * 显示URL弹框
   */
  private void showUrlConfirmDialog(final String url) {
    // Only text beginning with "http" (which covers "https") gets the open-link dialog. Any other
    // text gets the invalid-code dialog.
    if (url.startsWith("http")) {
      ThingCommonDialog.a(activity)
          .S(activity.getString(StringRes2.urlDialogTitle))
          .F(url)
          .P(activity.getString(StringRes2.openUrlButton), new IThingCommonDialog.OnClickListener() {
            @Override
            public void a(@NonNull IThingCommonDialog dialog, int which) {
              // Failures in building or starting the ACTION_VIEW intent are only logged.
              try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ActivityLauncher.startActivity(activity, intent, 0, true);
              } catch (Exception e) {
                L.e("ScanPresenter ggg", "open http exception" + e);
              }
            }
          })
          .I(activity.getString(StringRes2.cancelButton), new IThingCommonDialog.OnClickListener() {
            @Override
            public void a(@NonNull IThingCommonDialog dialog, int which) {
              scanService.x2();
            }
          })
          .B(false)
          .x(false)
          .T();
    } else {
      ThingCommonDialog.a(activity)
          .F(activity.getString(StringRes2.invalidCodeMessage))
          .P(activity.getString(StringRes2.confirmButton), new IThingCommonDialog.OnClickListener() {
            @Override
            public void a(@NonNull IThingCommonDialog dialog, int which) {
              dialog.dismiss();
              scanService.x2();
            }
          })
          .B(false)
          .x(false)
          .T();
    }
  }

  /**
   * 显示不支持弹框
   */
  private void showUnsupportedDialog() {
    ThingCommonDialog.a(activity)
        .F(activity.getString(StringRes2.unsupportedCodeMessage))
        .P(activity.getString(StringRes2.confirmButton), new IThingCommonDialog.OnClickListener() {
          @Override
          public void a(@NonNull IThingCommonDialog dialog, int which) {
            dialog.dismiss();
            scanService.x2();
          }
        })
        .B(false)
        .x(false)
        .T();
  }

  /**
   * 显示二维码错误弹框
   *
   * @param isMatterscan 是否是matter扫码
   */
  private boolean showInvalidCodeDialog(boolean isMatterscan) {
    // Matter scans get the Matter-specific title. The dialog is shown only while the activity
    // exists and is not finishing, and the method returns true in every case.
    String errorTitle = activity.getString(isMatterscan ? StringRes2.invalidMatterCodeTitle : StringRes2.invalidCodeTitle);
    ThingCommonDialog.Builder builder = ThingCommonDialog.a(activity);
    builder.S(errorTitle)
        .P(activity.getString(StringRes2.invalidCodeButton), new IThingCommonDialog.OnClickListener() {

          @Override
          public void a(@NonNull IThingCommonDialog dialog, int which) {
            scanService.x2();
          }
        });
    if (activity != null && !activity.isFinishing()) {
      builder.a().a0();
    }
    return true;
  }

  /**
   * 显示Zigbee子设备弹框
   */
  private void showZigbeeSubDeviceDialog() {
    // Reached when a valid install code is scanned but the resource flag disables install-code
    // pairing.
    ThingCommonDialog.a(activity)
        .F(activity.getString(StringRes2.zigbeeUnsupportedMessage))
        .P(activity.getString(StringRes2.confirmButton), new IThingCommonDialog.OnClickListener() {
          @Override
          public void a(@NonNull IThingCommonDialog dialog, int which) {
            dialog.dismiss();
            scanService.x2();
          }
        })
        .B(false)
        .x(false)
        .T();
  }

  /**
   * 配网设备
   */
  private void handleDeviceConfig(ScanBean scanBean) {
     
    Bundle bundle = new Bundle();
    String actionName = scanBean.getActionName();
    // actionData is written back to JSON text so it can be re-read as an object and also passed on
    // as a string extra.
    String actionData = JSON.toJSONString(scanBean.getActionData());

    // getString returns null when activityUrl is absent, which selects the bind-page branch below.
    String url = JSON.parseObject(actionData).getString("activityUrl");
    L.i("ScanPresenter ggg", "startDeviceConfig  activityUrl：" + url);
    if (!TextUtils.isEmpty(url)) {
      IRelationService relationService = (AbsRelationService) ServiceManager.getInstance().findService(AbsRelationService.class.getName());
      // homeId stays 0 when no relation service is found, and that 0 is still appended to the
      // link.
      long homeId = 0;
      if (relationService != null) {
        homeId = relationService.M1();
      }
      String urlStr = Uri.parse(url).getQueryParameter("url");
      if (!TextUtils.isEmpty(urlStr) && urlStr.contains("http")) {
        urlStr = UrlHelper.decode(urlStr);
        String urlIdHomeId = Uri.parse(urlStr).buildUpon().appendQueryParameter("homeId", String.valueOf(homeId)).toString();
        L.i("ScanPresenter ggg", "startDeviceConfig->urlStr urlIdHomeId : " + urlIdHomeId);
        Router2.open(activity, urlIdHomeId);
      } else {
        Router2.open(activity, url);
      }
      closePage();

    } else {
      // Without an activityUrl the page stays open. The bind route gets the action name, the JSON
      // action data and sourceFrom.
      bundle.putString("action_name", actionName);
      bundle.putString("action_data", actionData);
      bundle.putString("source_from", sourceFrom);

      Router2.execute(Router2.request(activity, "scan_parse_qrcode_device_bind")
          .withExtras(bundle));
    }

  }

  /**
   * 开启Family创建
   */
  private void startFamilyCreate(ScanBean scanBean) {
    try {
      String actionData = JSON.toJSONString(scanBean.getActionData());
      // Any failure while reading the action data lands in the catch below, which shows the same
      // invalid-code toast as an empty familyCode. The page stays open in both cases.
      String familyCode = JSON.parseObject(actionData).getString("familyCode");
      L.i("ScanPresenter ggg", "startSmbFamilyCreate familyCode=" + familyCode);
      if (TextUtils.isEmpty(familyCode)) {
        L.e("ScanPresenter ggg", "startSmbFamilyCreate familyCode is empty");
        ToastUtil2.show(activity, activity.getString(StringRes2.invalidCodeMessage));
        return;
      }
      // The mini-app link uses the router's current scheme, and the family code travels as an
      // extra rather than in the URL.
      String smbFamilyUrl = Router2.getScheme() + "://miniApp?uniqueCode=entry40zasrmqxsa5a";
      Bundle bundle = new Bundle();
      bundle.putString("smbFamilyCode", familyCode);
      bundle.putString("miniAppTransition", "right");
      Router2.openWithExtras(activity, smbFamilyUrl, bundle);
      closePage();
    } catch (Exception e) {
      L.e("ScanPresenter ggg", "startSmbFamilyCreate exception=" + e);
      ToastUtil2.show(activity, activity.getString(StringRes2.invalidCodeMessage));
    }
  }

  /**
   * Matter扫码上报
   */
  private void reportMatterScan() {
    // Reporting is skipped when no StatService was found at construction.
    if (statService == null) {
      return;
    }
    Map<String, Object> extMap = new HashMap<>();
    extMap.put("entrance", "scan");
    statService.A2("thing_23lklype331pfa6y2knp9qobdn3a9zc6", extMap);
  }

  /**
   * 处理解码结果
   */
  public void dealDecodeMessage(Activity activity, String decodeMessage, String gateWayId, String type) {
    // A null activity ends processing before any state is touched.
    if(activity == null) {
       return;
    }
    attachActivity(activity);
    new StringBuilder().append("dealDecodeMsg: ").append(decodeMessage);
    //如果是matter 设备
    if (TextUtils.equals("matter", type)) {
      // For type "matter", a missing activator or an unparsable setup code is final, and nothing
      // else is tried.
      if (matterActivator == null
          || matterActivator.parseSetupCode(decodeMessage) == null) {
        showInvalidCodeDialog(true);
        return;
      }
    }
    // Every other type except "zigbeeInstallCode" is also tried as a Matter code first, so a valid
    // Matter payload wins over all later branches.
    if (matterActivator != null && !TextUtils.equals(type, "zigbeeInstallCode")) {
      SetupPayload payload = matterActivator.parseSetupCode(decodeMessage);
      if (payload != null) {
        L.i("dealDecodeMsg", "is matter device !!");
        Bundle bundle = new Bundle();
        bundle.putSerializable("scan_matter_result", payload);
        bundle.putString("gateway_id", gateWayId);
        bundle.putString("source", type);
        Router2.execute(Router2.request(activity, "scan_matter_dev_active")
            .withExtras(bundle));
        reportMatterScan();
        closePage();
        return;
      }
    }

    // The "zigbeeInstallCode" type is strict in the same way: a code that fails to parse or
    // validate shows the generic invalid dialog.
    if (TextUtils.equals("zigbeeInstallCode", type)) {
      ZigbeeInstallCode zigbeeInstallCode = ZigbeeCodeParser.parse(decodeMessage);
      if (zigbeeInstallCode == null
          || !ZigbeeCodeParser.isValidInstallCode(zigbeeInstallCode.getInstallCode())) {
        showInvalidCodeDialog(false);
        return;
      }
    }
    // The text is parsed again whatever the type. A plain scan that holds a valid install code
    // therefore takes the Zigbee path before GPRS or link handling.
    ZigbeeInstallCode zigbeeInstallCode = ZigbeeCodeParser.parse(decodeMessage);
    if (zigbeeInstallCode != null && ZigbeeCodeParser.isValidInstallCode(zigbeeInstallCode.getInstallCode())) {
      // A valid code with the resource flag off shows the unsupported dialog and still returns, so
      // such codes never reach ScanModel.
      if (ServiceLocator.getAppContext().getResources().getBoolean(ScanBoolRes.zigbeeInstallCodeSupported)) {
        L.i("dealDecodeMsg", "is zigbee sub device !!");
        Bundle bundle = new Bundle();
        bundle.putString("gateway_id", gateWayId);
        bundle.putString("source", "zigbeeInstallCode");
        bundle.putString("extra_install_code", zigbeeInstallCode.getInstallCode());
        bundle.putString("extra_mac_address", zigbeeInstallCode.getMacAddress());
        bundle.putString("extra_pid", zigbeeInstallCode.getPid());
        Router2.execute(Router2.request(activity, "scan_zigbee_install_code_active")
            .withExtras(bundle));
        closePage();
      } else {
        showZigbeeSubDeviceDialog();
      }
      return;
    }

    if (TextUtils.equals(sourceFrom, "gprs") && !TextUtils.isEmpty(decodeMessage)) {
      // GPRS scans get the same prefix swap as in-app links but only use the uuid parameter.
      // Without a uuid, processing falls through to the branches below.
      String gprsMessage = decodeMessage.startsWith(ActionConstants.schemePlaceholder)
          ? decodeMessage.replace(ActionConstants.schemePlaceholder, replacementPrefix)
          : decodeMessage;
      Map<String, String> queryParams = parseQueryParams(Uri.parse(gprsMessage));
      String uuid = queryParams.get("uuid");
      if (!TextUtils.isEmpty(uuid)) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        Router2.execute(Router2.request(activity, "scan_gprs_dev_config")
            .withExtras(bundle));
        closePage();
        return;
      }
    }

    // Source "2" hands the raw text to ScanReporter, and source "5" hands it to the panel service.
    // Both then close the page without any parsing.
    if (TextUtils.equals(sourceFrom, "2")) {
      ScanReporter.report(decodeMessage, "2");
      closePage();
      return;
    } else if (TextUtils.equals(sourceFrom, "5")) {
      PanelRouteParams panelRouteParams = new PanelRouteParams();
      panelRouteParams.setScanResult(decodeMessage);
      panelRouteParams.setSourceFrom(sourceFrom);
      AbsPanelService panelService = (AbsPanelService) ServiceManager.getInstance().findService(AbsPanelService.class.getName());
      panelService.w2(panelRouteParams);
      closePage();
      return;
    } else if (!TextUtils.isEmpty(decodeMessage)) {
       
      // Only text starting with the placeholder is treated as an in-app action. replace swaps
      // every occurrence, not just the prefix, and the resulting host selects the case in
      // handleAction.
      if (decodeMessage.startsWith(ActionConstants.schemePlaceholder)) {
        decodeMessage = decodeMessage.replace(ActionConstants.schemePlaceholder, replacementPrefix);
        Uri scanUri = Uri.parse(decodeMessage);
        String host = getUriHost(scanUri);
        Map<String, String> queryParams = parseQueryParams(scanUri);
        // An unrecognised host falls back to opening the rewritten link with Router2 and closing
        // the page.
        if (!handleAction(host, queryParams)) {
          Router2.open(activity, decodeMessage);
          closePage();
        }
      } else {
        scanModel.handleScanResult(decodeMessage);
      }
    } else {
      // Empty text goes to ScanModel as well.
      scanModel.handleScanResult(decodeMessage);
    }
  }

  public boolean handleAction(final String action, final Map<String, String> queryParams) {
    // Returns false for an empty action or an unlisted host, and true otherwise, even when the
    // chosen step shows nothing. Only "panelos" and "qrLogin" close the page; the other cases
    // leave it open.
    if (!TextUtils.isEmpty(action)) {
      switch (action) {
        case "addDevice": //配网设备
          final String uuid = queryParams.get("uuid");
          final String devId = queryParams.get("devId");
          openAddDevice(uuid, devId);
          return true;
        case "browser": //打开浏览器
          openBrowser(queryParams);
          return true;
        case "addVirtualDev"://添加虚拟模板
          openAddVirtualDevice(queryParams);
          return true;
        case "panelos": //handle panelos
          final String devInfoId = queryParams.get("devId");
          postPanelEvent(devInfoId, true);
          return true;
        case "qrLogin": //扫码登录
          Bundle bundle = new Bundle();
          bundle.putString("token", queryParams.get("token"));
          // The login page opens with request code 9 and the token extra, then this page closes.
          Router2.openForResult(activity, Router2.getScheme() + "://login_qrlogin", bundle, 9);
          closePage();
          return true;
      }
    }
    return false;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Each case reads its payload from a Result in msg.obj: 6 carries a URL string, 5 and 8 a
    // ScanBean, and 4 an error code and message. Other codes only reach the superclass.
    switch (msg.what) {
      case 6:
        //scan result: url
        showUrlConfirmDialog((String) ((Result) msg.obj).getObj());
        break;
      case 7:
        //can not handle data type.
        showUnsupportedDialog();
        break;
      case 4:
        Result result = (Result) msg.obj;
        // The mapped message is used first; the Result's own error text is used only when the
        // mapper returns an empty string.
        String errorMsg = ErrorMessageMapper.getErrorMessage(activity, result.getErrorCode());
        if (TextUtils.isEmpty(errorMsg)) {
          errorMsg = result.getError();
        }
        ToastUtil2.show(activity, errorMsg);
        closePage();
        break;
      case 5://配网设备
        ScanBean scanBean = (ScanBean) ((Result) msg.obj).getObj();
        handleDeviceConfig(scanBean);
        break;
      case 8://创建家庭
        scanBean = (ScanBean) ((Result) msg.obj).getObj();
        startFamilyCreate(scanBean);
        break;
    }
    // Every message, handled here or not, also goes to the superclass, and its return value is
    // passed back.
    return super.handleMessage(msg);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the model if no route already did. After an earlier close this returns at once.
    closePage();
  }
}
