/*
 * View callbacks that receive lists of auth scope info beans, one through showAuthScopes and one
 * through showAuthScopeDetails.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import com.zenlanex.smart.gzlminiapp.core.base.IBaseView;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLAuthScopeInfoListBean;

import java.util.List;

public interface IGZLMoreSettingView extends IBaseView {

    void showAuthScopes(List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean> scopes);

    void showAuthScopeDetails(List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean> authScopeDetails);

}
