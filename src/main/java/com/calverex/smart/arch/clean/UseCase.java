/*
 * Base of the clean-architecture use cases: a use case is given its request values and a callback,
 * and run() hands the request to executeUseCase, which reports through the callback.
 */
package com.calverex.smart.arch.clean;

public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private Q requestValues;

    private UseCaseCallback<P> useCaseCallback;

    public Q getRequestValues() {
        return requestValues;
    }

    public void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    public void run() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Throwable t);
    }
}
