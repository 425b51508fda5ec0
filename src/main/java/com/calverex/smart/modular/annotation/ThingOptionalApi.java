/*
 * Marks a class or member as an optional API of its module: callers may use it, and it may be
 * absent in a build without that module. It carries no behaviour.
 */
package com.calverex.smart.modular.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ThingOptionalApi {
}
