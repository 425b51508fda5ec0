/*
 * What a family screen shows for its request: loading (over the page or inside it), the data, an
 * empty page, an error page, or an error toast.
 */
package com.calverex.smart.family.base.bean

sealed class NetRequestState {
    class LoadingFullPage : NetRequestState()
    class LoadingInPage : NetRequestState()
    class Success : NetRequestState()
    class SuccessEmpty : NetRequestState()
    class ErrorLayout(val errorCode: String?, val errorMsg: String?) : NetRequestState()
    class ErrorToast(val errorCode: String?, val errorMsg: String?) : NetRequestState()
}
