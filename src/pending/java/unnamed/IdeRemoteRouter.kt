/*
 * Sets up a remote IDE connection from a Bundle and opens the mini-app for it. A bundle whose
 * ideRemote2 entry equals ideRemote2 only passes its ideInfo to an IdeSession that is already
 * current. A bundle with a usable lan host sets up a LAN link, and any other bundle sets up an
 * MQTT link. Both link paths clear the other host in RemoteConfig and initialise
 * MiniAppCapsuleManager; for an Activity context only, they then register a new IdeSession before
 * opening the mini-app.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import com.zenlanex.smart.gzlminiapp.ide.bean.GZLIDEMiniAppPackageBean
import java.net.URLDecoder

public class IdeRemoteRouter {
    public fun route(context: Context, bundle: Bundle) {
        if ("ideRemote2" == bundle.getString("ideRemote2")) {
      var sessionProvider = CheckRegistry.current()

            if ((sessionProvider is IdeSession)) {
      var session = (sessionProvider as IdeSession)

                session.setInfo(bundle.getSerializable("ideInfo").run { this as? GZLIDEMiniAppPackageBean })
            }
            return
        } else if (bundle.containsKey("lan")) {
      var lanHost = try { URLDecoder.decode(bundle.getString("lan"), "utf-8") } catch (e : Exception) { LoggerInterface.error("GZLIDERemoteRouter", "addIDEMiniApp.route parse lan fail error=" + e); null }

            // A lan value that is empty or fails to decode does not end routing; control falls
            // through to the MQTT path below.
            if (!TextUtils.isEmpty(lanHost)) {
      var ideToken = bundle.getString("token")

                // Unlike the MQTT path, this path stores the token as given without URL-decoding
                // it, and a missing token becomes an empty string.
                GZLIDERemoteRouter.RemoteConfig.setIdeToken(ideToken ?: "")
                GZLIDERemoteRouter.RemoteConfig.setMqttIDEHost("")
                GZLIDERemoteRouter.RemoteConfig.setLanIDEHost(lanHost!!)
                LoggerInterface.info("GZLAddIdeMiniAppRouter", "lanIdeHost=" + lanHost)
                MiniAppCapsuleManager.getInstance().init(context)
                if ((context is Activity)) {
                    var session = IdeSession(null, false)

                    CheckRegistry.setCurrent(session)
                    try {
                        LoadingPresenter.getInstance().openMiniApp(context, bundle, false)
                    } catch (exception : NullPointerException) {
                        LoggerInterface.error("GZLIDERemoteRouter", "addIDEMiniApp.route openMiniApp fail error=" + exception)
                    }
                }
                return
            }
        }
      // A missing or malformed token makes URLDecoder throw, so this path logs and returns before
      // it changes any configuration.
      var ideToken: String = try { URLDecoder.decode(bundle.getString("token"), "utf-8") } catch (e : Exception) { LoggerInterface.error("GZLIDERemoteRouter", "addIDEMiniApp.route parse token fail error=" + e); return }
      var mqttIdeHost = try { URLDecoder.decode(bundle.getString("mqtt"), "utf-8") } catch (e : Exception) { LoggerInterface.error("GZLIDERemoteRouter", "addIDEMiniApp.route parse mqttIdeHost fail error=" + e); null }

        GZLIDERemoteRouter.RemoteConfig.setLanIDEHost("")
        if (TextUtils.isEmpty(mqttIdeHost)) {
            GZLIDERemoteRouter.RemoteConfig.setMqttIDEHost("ssl://mqtt-im." + String(Base64.decode("dHV5YQ==", 0), Charsets.UTF_8) + "cn.com")
        } else {
            GZLIDERemoteRouter.RemoteConfig.setMqttIDEHost("ssl://" + mqttIdeHost)
        }

        LoggerInterface.info("GZLIDERemoteRouter", "mqttIdeHost=" + mqttIdeHost)
        MiniAppCapsuleManager.getInstance().init(context)
        if ((context is Activity)) {
            var session = IdeSession(ideToken, true)

            CheckRegistry.setCurrent(session)
            // Only NullPointerException is caught here; any other failure from openMiniApp reaches
            // the caller.
            try {
                LoadingPresenter.getInstance().openMiniApp(context, bundle, false)
            } catch (exception : NullPointerException) {
                LoggerInterface.error("GZLIDERemoteRouter", "addIDEMiniApp.route openMiniApp fail error=" + exception)
            }
        }
    }

    public companion object {
    }
}
