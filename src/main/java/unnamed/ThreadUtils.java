/*
 * Routes work to a background thread pool, to a shared scheduler, or to the Android main thread.
 * The pool and the main-looper Handler are created once, when the class loads. runOnMainThread
 * uses isMainThread to choose between running the task inline and posting it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    /**
     * 用于将回调, 结果处理等强制放置到主线程的 Handler
     * 注意, 这种使用方法要避免 准备大量重复任务的情况, 否则在缺乏处理的情况下会产生内存泄漏
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 处理一些耗时比较短的任务
     * 核心线程数为 2 * max(3, cores), 最大为 4 * max(3, cores)
     * 建议不要将明显比较耗时的任务放在里面, 可能会阻塞正常的任务, 影响效率
     */
    private static final ThreadPoolExecutor backgroundPool;

    static {
        // At least three cores are assumed, so a 2-core device gets 6 core and 12 maximum threads,
        // and an 8-core device gets 16 and 32.
        final int numOfCores = Math.max(3, Runtime.getRuntime().availableProcessors());
        final int MAX_CORE_POOL_SIZE = numOfCores * 2;
        final int MAX_POOL_SIZE = numOfCores * 4;
        Logger2.e("launch step", "numOfCores=" + numOfCores + ",MAX_CORE_POOL_SIZE=" + MAX_CORE_POOL_SIZE + ",MAX_POOL_SIZE=" + MAX_POOL_SIZE);
        // The deque is unbounded, so the executor queues tasks rather than starting threads beyond
        // the core size; the one-second keep-alive applies only to threads above that size.
        backgroundPool = new ThreadPoolExecutor(
                MAX_CORE_POOL_SIZE,
                MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>());
    }


    /**
     * 执行一些快速执行需要的任务
     */
    public static void executeInBackground(Runnable runnable) {
        backgroundPool.execute(runnable);
    }

    /**
     * run task on shared pool
     */
    public static void executeOnSharedPool(Runnable runnable) {
        Schedulers.getComputationScheduler().execute(runnable);
    }


    /**
     * 判断是否处于主线程
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == mainHandler.getLooper().getThread();
    }

    /**
     * 在主线程运行任务
     */
    @SuppressLint("all")
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the task finishes before this method returns; from any other thread
        // it runs later, after messages already queued on the main looper.
        if (isMainThread()) {
            // 如果就是在主线程, 直接运行即可
            runnable.run();
        } else {
            // 使用主线程的 Handler 进行发送
            mainHandler.post(runnable);
        }
    }

    /**
     * 延迟在主线程运行任务
     */
    @SuppressLint("all")
    public static void postOnMainThreadDelayed(Runnable runnable, long delayTime) {
        // 延迟运行, 使用 handler 进行发送
        mainHandler.postDelayed(runnable, delayTime);
    }
}
