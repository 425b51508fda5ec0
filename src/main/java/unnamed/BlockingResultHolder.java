/*
 * Turns the asynchronous Business.ResultListener callbacks into a blocking call. The listener
 * built by createResultListener stores the outcome and opens a one-shot latch, which awaitResult
 * waits on for up to 30 seconds. Success returns the stored result; failure, timeout or
 * interruption become a BusinessException. Each holder serves a single request, because the latch
 * cannot be reset.
 */
package unnamed;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 将 Business.ResultListener 回调转换为同步调用的工具类。
 *
 * @param <T> 结果类型
 */
public class BlockingResultHolder<T> {
    private static final long TIMEOUT_SECONDS = 30;

    /**
     * It starts at a count of one, so whichever callback fires first opens it. The latch also
     * makes the callback's writes to result and response visible to the waiting thread.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private T result;
    private BusinessResponse response;

    /**
     * 等待结果返回或超时。
     *
     * @return 成功时返回泛型结果 T
     * @throws BusinessException 失败、超时或被中断时抛出
     */
    public T awaitResult() throws BusinessException {
        boolean completed;
        try {
            completed = latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting the interruption, so callers can still
            // detect it.
            Thread.currentThread().interrupt();
            throw new BusinessException("INTERRUPTED", "thread interrupted");
        }

        if (!completed) {
            throw new BusinessException("TIMEOUT", "request timeout after " + TIMEOUT_SECONDS + "s");
        }

        // A non-null response means onFailure ran. A missing code falls back to an empty string,
        // and a missing message to "unknown error".
        if (response != null) {
            throw new BusinessException(
                    response.getErrorCode() != null ? response.getErrorCode() : "",
                    response.getErrorMsg() != null ? response.getErrorMsg() : "unknown error"
            );
        }

        // This can still be null if onSuccess delivered null.
        return result;
    }

    /**
     * 创建一个 ResultListener 并绑定到此 Holder。
     */
    public Business.ResultListener<T> createResultListener() {
        return new Business.ResultListener<T>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, T t, String s) {
                result = t;
                latch.countDown();
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, T t, String s) {
                response = businessResponse;
                latch.countDown();
            }
        };
    }
}
