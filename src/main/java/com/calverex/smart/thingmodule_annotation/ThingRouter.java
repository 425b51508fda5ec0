/*
 * Marks a module's AppEventRouter: the app's start registers each marked router (SmartApplication)
 * so that it receives the app's routes and events.
 */
package com.calverex.smart.thingmodule_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThingRouter {
}
