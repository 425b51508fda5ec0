/*
 * One pace sample of a sport device, reported to the cloud as JSON.
 */
package com.calverex.smart.messagepush.api.bean;

public class SportTrendPaceBean {
}
