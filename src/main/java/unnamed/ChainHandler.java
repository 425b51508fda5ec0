/*
 * Base class for a chain of handlers that share one ApiRequest and one optional result callback.
 * Handlers are linked through setNext, and the request then flows along that link in two ways.
 * dispatch runs each node's handle until a node returns something other than NEXT. resolveData
 * passes the request's data field through every node's getData in order. Subclasses implement
 * handle and may override runInterceptor, getData, prepareApp and applyAppInfo; the helpers turn
 * results and errors into JSON strings for the callback.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.calverex.android.universal.base.PluginResultHelper;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * 责任链处理器基类
 * <p>
 * 作用：
 * - 分发请求链路
 *
 */
public abstract class ChainHandler {

    //责任链
    private ChainHandler next;

    /**
     * 业务执行的状态
     */
    public enum Result2 {
        /**
         * 继续执行
         */
        NEXT,
        /**
         * 阻塞后面
         */
        CONSUMED
    }

    /**
     * 业务 执行失败
     *
     * @param iGZLResultCallback ：	回调
     * @param e                  ：	错误信息
     */
    protected void reportFailure(IGZLResultCallback2<String> iGZLResultCallback, TUNIPluginError e) {
        if (iGZLResultCallback != null) {
            // The error first becomes its plug-in result (PluginResultHelper.errorResult), then is
            // serialised to a JSON string; a null callback silently drops the report.
            iGZLResultCallback.onFail(JSON.toJSONString(PluginResultHelper.errorResult(e, e.getMessage())));
        }
    }

    /**
     * 业务 执行成功
     *
     * @param iGZLResultCallback ：	回调
     * @param result             ：	返回
     */
    protected void reportSuccess(IGZLResultCallback2<String> iGZLResultCallback, Object result) {

        if (iGZLResultCallback != null) {
            // Mirrors reportFailure: result goes through PluginResultHelper.successResult and is
            // serialised before reaching onSuccess.
            iGZLResultCallback.onSuccess(JSON.toJSONString(PluginResultHelper.successResult(result)));
        }
    }

    public ChainHandler getNext() {
        return next;
    }

    /**
     * 从 data 里面提取数据返回
     *
     * @param originData   ：	原始数据
     * @param extraKeyData ：	需要提取的数据 key
     */
    protected String extractDataField(String originData, String extraKeyData) {

        // The empty string is the fallback for every failure path: empty input, unparsable JSON, a
        // missing "data" object or a missing key.
        String result = "";

        if (TextUtils.isEmpty(originData)) {
            return result;
        }

        try {

            // Example: {"data":{"id":"7"}} with key "id" returns "7"; {"id":"7"} returns ""
            // because only the nested "data" object is searched.
            JSONObject dataJson = JSON.parseObject(originData);
            if (dataJson != null && dataJson.containsKey("data")) {
                JSONObject attributeJson = dataJson.getJSONObject("data");
                if (attributeJson != null && attributeJson.containsKey(extraKeyData)) {
                    result = attributeJson.getString(extraKeyData);
                }
            }

        } catch (
                Exception e) {
            // Parse errors are swallowed after printing, so callers cannot tell bad JSON from an
            // absent field.
            e.printStackTrace();
        }


        return result;
    }

    /**
     * 责任链的挨个处理
     *
     * @param apiRequest      ：	请求的参数
     * @param iGZLCallback    ：	统一的回调
     * @param interceptorCallback ：	前置拦截器的回调
     */
    public void intercept(
            @NonNull ApiRequest apiRequest,
            @Nullable IGZLResultCallback2<String> iGZLCallback,
            InterceptorCallback interceptorCallback) {

        // 先走自己，然后把外部的前置检查的回调往后面递进
        /**
         * 　责任链当前的 check
         */
        runInterceptor(apiRequest, iGZLCallback, new InterceptorCallback() {
            // The anonymous callback passes onPassed() on to the next node's intercept, or to the
            // caller's interceptorCallback at the end of the chain, and relays onFailed(), so
            // subclasses see a non-null callback.
            @Override
            public void onPassed() {
                // 前置检查通过
                if (getNext() != null) {
                    getNext().intercept(apiRequest, iGZLCallback, interceptorCallback);
                } else {
                    interceptorCallback.onPassed();
                }
            }

            @Override
            public void onFailed() {
                // 前置检查失败
                interceptorCallback.onFailed();
            }
        });
    }

    /**
     * 对 apiRequest 数据做最终裁定
     * @param apiRequest :	请求
     * @return :	最终的数据
     */
    public String resolveData(@NonNull ApiRequest apiRequest){

        // The data field is overwritten in place, so each later node reads the value the previous
        // node produced.
        apiRequest.data = getData(apiRequest);
        // 递归调用下个
        if (getNext() != null) {
            // The whole chain always runs, so the returned value is the last node's getData
            // result. Example: with A then B, A turns "x" into "y", and B's default getData keeps
            // "y".
            apiRequest.data = getNext().resolveData(apiRequest);
        }

        return apiRequest.data;
    }

    /**
     * 执行前的准备工作，默认不做处理
     *
     * @param miniApp ： miniApp
     */
    public void prepareApp(MiniApp miniApp) {

    }

    /**
     * 执行前置检查，让实现类去做，只回调两个状态
     *
     * @param apiRequest      ：	请求
     * @param iGZLCallback ：	统一的回调
     * @param callback        ：	 拦截器的回调
     */
    public void runInterceptor(
            @NonNull ApiRequest apiRequest,
            @Nullable IGZLResultCallback2<String> iGZLCallback,
            @NonNull InterceptorCallback callback
    ) {

        // 默认执行普遍通过，然后交给子类自行实现（默认的，就不做任何前置规则检查了）
        callback.onPassed();
    }

    /**
     * 具体的当前节点，执行的内容，默认直接返回请求中的数据
     *
     * @param apiRequest ： apiRequest
     */
    public String getData(@NonNull ApiRequest apiRequest) {
        // Returning the field unchanged makes a node transparent in resolveData.
        return apiRequest.data;
    }

    // ============================分发

    /**
     * 执行处理业务，当前节点返回 NEXT 时交给下个节点处理
     *
     * @param apiRequest      ：	请求的动作
     * @param iGZLCallback ：	回调
     * @return ：	状态
     */
    public Result2 dispatch(@NonNull ApiRequest apiRequest, @Nullable IGZLResultCallback2<String> iGZLCallback) {
        // Every node receives the same apiRequest and callback objects, so changes a handler makes
        // to the request are visible downstream.
        Result2 currentRes = handle(apiRequest, iGZLCallback);
        // 只有当前是继续，才会去执行下个
        if (currentRes == Result2.NEXT && getNext() != null) {
            // Example: with A then B then C, if A returns NEXT and B returns CONSUMED, the result
            // is CONSUMED and C's handle is never called.
            return getNext().dispatch(apiRequest, iGZLCallback);
        }
        // The last node's status is returned as is, so a chain whose nodes all return NEXT yields
        // NEXT.
        return currentRes;
    }

    /**
     * 实现的处理
     *
     * @param apiRequest      ：	请求
     * @param iGZLCallback ：	回调
     */
    public abstract Result2 handle(@NonNull ApiRequest apiRequest, @Nullable IGZLResultCallback2<String> iGZLCallback);

    /**
     * 设置下个
     *
     * @param next 指定下个
     */
    public ChainHandler setNext(ChainHandler next) {
        this.next = next;
        // Returning the argument instead of this allows a.setNext(b).setNext(c) to build a then b
        // then c in one expression.
        return next;

    }

    // 默认不做处理
    public void applyAppInfo(MiniAppInfo currentInfo) {

    }
}
