/*
 * The camera panel's presenter contract: a model and a view attached together, the model handed
 * out, and a destroy that releases both.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

public interface IBasePresenter<M extends IBaseModel, V> {
    void attachMV(M model, V view);

    IBaseModel getModel();

    void onDestroy();
}
