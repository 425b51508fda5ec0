/*
 * Loads sub-device cover data from a cloud API. For covers whose decode type is 1, it makes a
 * second request for per-device secret keys and attaches each key to its cover before passing the
 * list on. The cover listener collects the ids needing keys and asks for them 50 at a time; each
 * key reply counts that cover result's latch down, and the last one calls the caller's onSuccess.
 * A plain variant fetches covers from another API with no key lookup.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.ipc.station.bean.SubDeviceSecretBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SubDeviceCoverSecretBusiness extends IPCBaseBusiness {
    
    /**
     * Created anew on each cover result that has ids needing keys; counted down by each key
     * reply.
     */
    private CountDownLatch latch;
    
    
    /**
     * Only delegates to the base class; the latch is not touched here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * devIds is posted exactly as given, with no JSON conversion, unlike the key request.
     */
    public void fetchCoversWithSecrets(String devIds, final Business.ResultListener<ArrayList<SubDeviceCoverBean>> callback) {
        ThingApiParams apiParams = new ApiParams("thing.m.cover.get", "3.0");
        apiParams.putPostData("devIds", devIds);
        Business.ResultListener<ArrayList<SubDeviceCoverBean>> listener = new Business.ResultListener<ArrayList<SubDeviceCoverBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SubDeviceCoverBean> result, String arg) {
                handleCoverResult(response, result, arg);
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<SubDeviceCoverBean> result, String arg) {
                handleCoverFailure(response, result, arg);
            }
            
            private void handleCoverResult(BusinessResponse response, ArrayList<SubDeviceCoverBean> result, String arg) {
                List<String> encryptedDevIds = new ArrayList<String>();
                
                // If result is empty, no ids are collected and the empty list is passed on at
                // once.
                for (SubDeviceCoverBean bean : result) {
                    if (bean.getDecodeType() == 1) {
                        encryptedDevIds.add(bean.getDevId());
                    }
                }
                
                if (encryptedDevIds.isEmpty()) {
                    callback.onSuccess(response, result, arg);
                    return;
                }
                
                // One key request per 50 ids: 120 ids make 3 requests and 30 ids make 1.
                int batchCount = (encryptedDevIds.size() + 49) / 50;
                final CountDownLatch requestLatch = new CountDownLatch(batchCount);
                latch = requestLatch;
                
                // Each key request's success and failure count the latch down once.
                Business.ResultListener<ArrayList<SubDeviceSecretBean>> secretsListener = new Business.ResultListener<ArrayList<SubDeviceSecretBean>>() {
                    // This request's own latch, so a later cover result cannot swap it out.
                    private final CountDownLatch latch = requestLatch;

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<SubDeviceSecretBean> secrets, String arg) {
                        handleSecretsResult(response, secrets, arg);
                    }
                    
                    private void handleSecretsResult(BusinessResponse response, ArrayList<SubDeviceSecretBean> secrets, String arg) {
                        Map<String, String> secretMap = new HashMap<>();
                        
                        // A device id repeated in the response keeps the last key seen.
                        for (SubDeviceSecretBean secret : secrets) {
                            secretMap.put(secret.getDeviceId(), secret.getSecretKey());
                        }
                        
                        // Keys are set on the same cover objects held in result, so the list later
                        // handed to the caller carries them in place. Covers with no matching key
                        // are left as they were.
                        for (SubDeviceCoverBean cover : result) {
                            if (cover.getDecodeType() == 1 && secretMap.containsKey(cover.getDevId())) {
                                SubDeviceCoverBean.EncryptionBean encryption = new SubDeviceCoverBean.EncryptionBean();
                                encryption.setKey(secretMap.get(cover.getDevId()));
                                cover.setEncryption(encryption);
                            }
                        }
                        
                        latch.countDown();
                        
                        // The caller is called only when the count reaches zero, and it gets the
                        // key response rather than the cover response.
                        if (latch.getCount() == 0) {
                            callback.onSuccess(response, result, arg);
                        }
                    }
                    
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<SubDeviceSecretBean> secrets, String arg) {
                        // Without keys the covers are still delivered as they are
                        latch.countDown();
                        
                        if (latch.getCount() == 0) {
                            callback.onSuccess(response, result, arg);
                        }
                    }
                };
                for (int i = 0; i < encryptedDevIds.size(); i += 50) {
                    fetchSecrets(encryptedDevIds.subList(i, Math.min(i + 50, encryptedDevIds.size())), secretsListener);
                }
            }

            // Passes the cover failure through unchanged; no key request is made.
            private void handleCoverFailure(BusinessResponse response, ArrayList<SubDeviceCoverBean> result, String arg) {
                callback.onFailure(response, result, arg);
            }
        };
        
        asyncArrayList(apiParams, SubDeviceCoverBean.class, listener);
    }

    private void fetchSecrets(List<String> encryptedDevIds, Business.ResultListener<ArrayList<SubDeviceSecretBean>> callback) {
        // The id list is turned into a JSON array string before posting.
        String devIdsJson = JSON.toJSONString(encryptedDevIds);
        
        ThingApiParams apiParams = new ApiParams("thing.m.ipc.storage.secret.get.list", "1.0");
        apiParams.putPostData("devIds", devIdsJson);
        
        asyncArrayList(apiParams, SubDeviceSecretBean.class, callback);
    }

    /**
     * Hands the caller's listener straight to the request, so no keys are attached.
     */
    public void fetchCameraCovers(String devIds, Business.ResultListener<ArrayList<SubDeviceCoverBean>> callback) {
        ThingApiParams apiParams = new ApiParams("m.ipc.camera.cover.get", "1.0");
        apiParams.putPostData("devIds", devIds);
        asyncArrayList(apiParams, SubDeviceCoverBean.class, callback);
    }
}
