/*
 * A location source as the location services hand it out (AmapLocationServiceImpl,
 * SystemLocationServiceImpl): each one is built for one caller's context and location manager.
 * Nothing in the tree reads it through this type yet, so it declares no members.
 */
package com.calverex.listener;

public interface ILocation {
}
