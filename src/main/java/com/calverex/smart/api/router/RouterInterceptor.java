/*
 * Rewrites a route request for the path it is registered for, before the page is opened; it
 * returns the builder to open (the same one or another).
 */
package com.calverex.smart.api.router;

import unnamed.RouteBuilder;

public interface RouterInterceptor {
    RouteBuilder intercept(RouteBuilder routeBuilder);
}
