/*
 * Asks the cloud for the content of a passive call's session (PassiveCallContentDTO).
 */
package unnamed;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.panelimpl.screen.passive.PassiveCallContentDTO;

public class PassiveCallContentBusiness extends Business {

    /**
     * Sends userId and sessionId as post data to API smart.ipc.passive.call.content.get version
     * 1.0; asyncRequest parses the reply as a PassiveCallContentDTO and passes it to the listener.
     */
    public void getPassiveCallContent(String userId, String sessionId, ResultListener<PassiveCallContentDTO> listener) {
        ApiParams params = new ApiParams("smart.ipc.passive.call.content.get", "1.0");
        params.putPostData("userId", userId);
        params.putPostData("sessionId", sessionId);
        asyncRequest(params, PassiveCallContentDTO.class, listener);
    }
}
