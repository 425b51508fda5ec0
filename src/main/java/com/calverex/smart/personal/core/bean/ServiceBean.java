/*
 * The cloud's answer to a personal-center service query; no caller reads a field of it.
 */
package com.calverex.smart.personal.core.bean;

public class ServiceBean {
}
