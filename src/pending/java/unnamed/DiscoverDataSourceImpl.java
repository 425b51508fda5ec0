/*
 * Supplies a list of Discover entries through the pipeline that a() returns. a() passes
 * fetchDiscovers to oqi.e as a method reference, so no request is made until that callback is
 * invoked with an ObservableEmitter. fetchDiscovers then asks the shared DiscoverRequester for
 * data and hands it a new DiscoverResultListener tied to that emitter, and the listener forwards
 * the outcome as onNext or onError. One requester serves every call on this instance, and
 * onDestroy passes teardown to it, so onDestroy belongs after the last use of a().
 */
package unnamed;

import com.calverex.smart.light.discover.data.source.DiscoverDataSource;
import com.calverex.smart.light.discover.domain.model.Discover;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public class DiscoverDataSourceImpl implements DiscoverDataSource {

    /**
     * Created once per instance and shared by every fetchDiscovers call. The field is final, so
     * after onDestroy the same requester is still the one a later request would use.
     */
    private final DiscoverRequester source = new DiscoverRequester();

    /**
     * Builds a new pipeline on every call and caches nothing. Two calls give two independent
     * pipelines, and each one runs its own request when its callback is invoked.
     */
    @Override
    public oqi<ArrayList<Discover>> a() {
        // The method reference is only stored here, not run. z(w00.a()) and then J(ckm.c()) are
        // applied in that order to the result of oqi.e, and swapping them would build a different
        // pipeline.
        oqi<ArrayList<Discover>> discovers = oqi.e(this::fetchDiscovers).z(w00.a()).J(ckm.c());
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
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
        FlowStub.step(0);
        FlowStub.step(0);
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
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.step(0);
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
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        // discovers is a local variable that none of the calls above can reassign, so the caller
        // gets exactly the pipeline built at the start.
        return discovers;
    }

    /**
     * Runs once for each invocation by the pipeline, with that invocation's emitter. A fresh
     * listener per call keeps each result bound to the emitter that asked for it, so two requests
     * never deliver into each other's emitter.
     */
    private void fetchDiscovers(ObservableEmitter<ArrayList<Discover>> emitter) throws Exception {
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
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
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
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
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
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        // This method emits nothing itself. Everything that reaches the emitter comes from the
        // listener's onSuccess or onFailure, whenever the requester calls them.
        source.requestDiscovers(new DiscoverResultListener(this, emitter));
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.step(0);
        FlowStub.step(0);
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
        FlowStub.step(0);
        FlowStub.enter();
        FlowStub.enter();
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
        FlowStub.step(0);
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
        FlowStub.step(0);
        FlowStub.enter();
    }

    /**
     * Only forwards to the requester. No field is cleared or flagged here, so as far as this class
     * is concerned the instance looks the same afterwards.
     */
    @Override
    public void onDestroy() {
        source.onDestroy();
    }
}
