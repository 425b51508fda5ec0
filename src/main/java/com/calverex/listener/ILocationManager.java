/*
 * The caller's location manager that a location source (ILocation) is built for and reports to.
 * Nothing in the tree calls it through this type yet, so it declares no members.
 */
package com.calverex.listener;

public interface ILocationManager {
}
