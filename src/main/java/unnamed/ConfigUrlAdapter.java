/*
 * Builds a webview config URL from the environment's API base URL and a request object. adapt
 * stores the request in the params field, and buildConfigUrl then reads it. The URL gets the path
 * segments biztype, "webview", "config", a dash-joined client segment and api, in that order.
 */
package unnamed;

import android.net.Uri;

import com.calverex.stencil.component.webview.connect.api.IApiAdapter;

public class ConfigUrlAdapter implements IApiAdapter {
    private ApiRequest2 params;

    @Override
    public String adapt(ApiRequest2 apiObject) {
        if (apiObject == null) {
            // A null request and an empty base URL both yield an empty string, never null.
            return "";
        }
        this.params = apiObject;
        String baseUrl = ApiEnvironment.getApiUrl();
        String result = buildConfigUrl(baseUrl);
        return result;
    }

    private String buildConfigUrl(String baseUrl) {
        if (baseUrl != null && baseUrl.length() > 0) {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            builder.appendPath(this.params.getParam("biztype"));
            builder.appendPath("webview");
            builder.appendPath("config");
            StringBuilder sbParams = new StringBuilder();
            String clientId = ApiEnvironment.getClientInfo().getClientId();
            String harwareVer = ApiEnvironment.getClientInfo().getHardwareVersion();
            sbParams.append(clientId);
            sbParams.append("-");
            sbParams.append(harwareVer);
            sbParams.append("-");
            sbParams.append("1.0.0");
            int size = this.params.getKeys().size();
            // one path segment part per indexed parameter value
            for (int i = 0; i < size; i++) {
                sbParams.append("-");
                sbParams.append(this.params.getValue(String.valueOf(i)));
            }
            // With client id "abc", hardware version "2" and values "x" and "y" under keys "0" and
            // "1", this segment is "abc-2-1.0.0-x-y", and appendPath encodes it as one segment.
            builder.appendPath(sbParams.toString());
            builder.appendPath(this.params.getParam("api"));
            return builder.toString();
        }
        return "";
    }
}
