/*
 * One third-party security service of a home, as the cloud's service config lists it.
 */
package com.calverex.security.armed.bean;

public class ThirdServiceInfo {
}
