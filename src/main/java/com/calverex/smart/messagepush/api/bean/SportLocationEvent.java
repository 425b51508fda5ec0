/*
 * The location of a sport session at one moment.
 */
package com.calverex.smart.messagepush.api.bean;

public class SportLocationEvent {
}
