/*
 * Marks an Activity as a page that the app's router can open by its class name; the app declares
 * each such page in its manifest.
 */
package com.calverex.smart.thingmodule_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThingPageRoute {
}
