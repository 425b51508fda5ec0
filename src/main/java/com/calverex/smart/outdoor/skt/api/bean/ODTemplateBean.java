/*
 * One outdoor template.
 */
package com.calverex.smart.outdoor.skt.api.bean;

public class ODTemplateBean {
}
