/*
 * One sample of a sport device's trend data, reported to the cloud as JSON.
 */
package com.calverex.smart.messagepush.api.bean;

public class SportTrendBean {
}
