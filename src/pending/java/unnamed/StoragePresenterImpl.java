/*
 * Acts as the storage presenter for one device, identified by the devId given at construction. It
 * creates a single StorageModel for that device on the first call to obtainStorageModel or
 * getModel, then returns the same instance on every later call. onCreate and onObserverChanged
 * only run fixed Tracer.pulse sequences: observer keys and values are ignored.
 */
package unnamed;

import com.calverex.smart.ipc.panel.api.base.basemvp.BasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;
import com.calverex.smart.ipc.panel.api.storage.IStorageModel;
import com.calverex.smart.ipc.panel.api.storage.IStoragePresenter;

public class StoragePresenterImpl extends BasePresenter implements IStoragePresenter {

    /**
     * Stays null until the first model request. After that it is never replaced, so the model
     * stays bound to the original devId.
     */
    private StorageModel storageModel;
    private String devId;

    public StoragePresenterImpl(String devId) {
        this.devId = devId;
    }

    public IStorageModel obtainStorageModel(){
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        // The model is created at most once in a single-threaded caller. Repeat calls return the
        // cached instance without building a new one.
        if(storageModel == null){
            storageModel =new StorageModel(devId);
        }
        return storageModel;
    }

    @Override
    public void onCreate() {
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
    }

    @Override
    public void onObserverChanged(String key, Object value, LiveDataObserver observer) {
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0);
    }

    @Override
    public IBaseModel getModel() {
        Tracer.pulse(0);
        // Goes through obtainStorageModel, so getModel and obtainStorageModel always return the
        // same instance.
        return obtainStorageModel();
    }
}
