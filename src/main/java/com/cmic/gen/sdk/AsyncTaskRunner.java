/*
 * Runs Task2 jobs on a shared pool and sends failures to a handler each task picks at
 * construction: a rejection at submit time is passed to it directly, and an exception escaping
 * doWork reaches it as the worker thread's uncaught handler.
 */
package com.cmic.gen.sdk;

import android.content.Context;

import com.cmic.gen.sdk.auth.AuthHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskRunner
{
    /**
     * Zero core threads plus a SynchronousQueue means nothing waits: each task takes an idle
     * thread or a new one, up to 30, or execute throws, and idle threads exit after 60 seconds.
     */
    private static final ExecutorService executor= new ThreadPoolExecutor(0,30,60L,TimeUnit.SECONDS,new SynchronousQueue<Runnable>());
    public static void execute(Task2 task){
        try {
            executor.execute(task);
        }catch (Exception e){
            // 提交失败（如线程池已满）时交由任务自身的异常处理器处理
            task.exceptionHandler.uncaughtException(Thread.currentThread(),e);
        }
    }

    public abstract static class Task2 implements Runnable{

        protected Task2(){
            exceptionHandler=new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                }
            };
        }
        protected Task2(final Context context, final ErrorLogHolder errorHolder){
            exceptionHandler=new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    errorHolder.getErrorLog().errors.add(e);
                    AuthHelper.getInstance(context).callBackResult("200025", "发生未知错误", errorHolder, null);
                }
            };
        }

        private final Thread.UncaughtExceptionHandler exceptionHandler;

        protected abstract void doWork();

        @Override
        public void run() {
            Thread.currentThread().setUncaughtExceptionHandler(exceptionHandler);
            doWork();
            // This reset is skipped when doWork throws, so the handler is still installed when the
            // exception leaves the thread.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }
}
