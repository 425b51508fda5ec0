/*
 * Adapts the requester's callback pair to an ObservableEmitter. onSuccess forwards the received
 * list through emitSuccess as onNext, and onFailure goes through emitError as onError. Each
 * instance is created for one fetch and keeps that fetch's emitter, and the data source that
 * created it, in final fields. An outcome can therefore only reach the emitter the listener was
 * built with.
 */
package unnamed;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.light.discover.domain.model.Discover;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

class DiscoverResultListener implements Business.ResultListener<ArrayList<Discover>> {
    /**
     * Both fields are set once in the constructor. The emitter is a raw type, so onNext accepts
     * the list without generic checking, and the compiler can't flag a wrong element type passed
     * to it.
     */
    final DiscoverDataSourceImpl dataSource; final ObservableEmitter emitter;

    DiscoverResultListener(DiscoverDataSourceImpl dataSource, ObservableEmitter emitter) {
        this.dataSource = dataSource;
        this.emitter = emitter;
    }

    /**
     * Every argument is dropped on this path. emitError receives them all but builds a bare
     * Throwable, so subscribers see an error without the response, the list or the api name.
     */
    @Override
    public void onFailure(BusinessResponse bizResponse, ArrayList<Discover> discoverBeans, String apiName) {
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        // This is the only call in the method that reaches the emitter, so a normal run of
        // onFailure signals one error.
        emitError(bizResponse, discoverBeans, apiName);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
    }

    /**
     * Only discoverBeans matters for the stream. bizResponse and apiName are passed on to
     * emitSuccess, which ignores them.
     */
    @Override
    public void onSuccess(BusinessResponse bizResponse, ArrayList<Discover> discoverBeans, String apiName) {
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        // This is the last step of the method, so the list is emitted only after everything before
        // it has run. If anything earlier throws, the list is not emitted at all.
        emitSuccess(bizResponse, discoverBeans, apiName);
    }

    /**
     * Public, so other code can also push an error into this emitter. The Throwable is created
     * with no message or cause, so the error handler downstream receives the same kind of empty
     * error for every failure.
     */
    public void emitError(BusinessResponse bizResponse, ArrayList<Discover> discoverBeans, String apiName) {
        emitter.onError(new Throwable());
    }

    /**
     * Hands the list to onNext as it is, including when it is empty or null. The reference itself
     * is passed, so later changes to that list by its owner are visible to subscribers that still
     * hold it.
     */
    public void emitSuccess(BusinessResponse bizResponse, ArrayList<Discover> discoverBeans, String apiName) {
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        // This single onNext is the whole success signal from this class. No onComplete call is
        // made here.
        emitter.onNext(discoverBeans);
    }
}
