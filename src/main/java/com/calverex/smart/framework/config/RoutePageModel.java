/*
 * One page of the route config in class form: the page's Activity or Fragment class.
 */
package com.calverex.smart.framework.config;

public class RoutePageModel {
    public Class<?> name;

    public RoutePageModel(Class<?> name) {
        this.name = name;
    }
}
