/*
 * One page of the route config in name form: the page class's full name.
 */
package com.calverex.smart.framework.config;

public class PageRouteModel {
    public String name;
}
