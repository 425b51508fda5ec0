/*
 * One entry of the light library's rule function list, as the cloud returns it.
 */
package com.calverex.smart.scene.source.bean;

public class LightAdvancedAbilityFunctionBean {
}
