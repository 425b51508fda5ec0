/*
 * The moments of a hybrid page's life at which registered interceptors may act first
 * (InterceptorRegistry): page start and finish, a load error, a resource request, a navigation.
 */
package unnamed;

public enum InterceptPoint {
    PAGE_START,
    PAGE_FINISH,
    RECEIVED_ERROR,
    INTERCEPT_REQUEST,
    OVERRIDE_URL
}
