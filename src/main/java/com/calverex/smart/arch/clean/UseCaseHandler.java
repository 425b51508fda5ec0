/*
 * Runs use cases: execute hands the request and the callback to the use case and runs it on the
 * handler's scheduler; the callback's answers reach the caller on the main thread.
 */
package com.calverex.smart.arch.clean;

import com.calverex.smart.asynclib.schedulers.Scheduler;

import unnamed.Schedulers;

public class UseCaseHandler {

    private final Scheduler scheduler;

    public UseCaseHandler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, final UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(final R response) {
                Schedulers.getMainScheduler().execute(() -> callback.onSuccess(response));
            }

            @Override
            public void onError(final Throwable t) {
                Schedulers.getMainScheduler().execute(() -> callback.onError(t));
            }
        });
        scheduler.execute(useCase::run);
    }
}
