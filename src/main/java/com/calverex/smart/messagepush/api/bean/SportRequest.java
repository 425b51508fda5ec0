/*
 * What a wearable asks for when it starts tracking a sport session on the phone.
 */
package com.calverex.smart.messagepush.api.bean;

public class SportRequest {
}
