/*
 * Stand-in for the DPC container core's extra parameters that a container hands its plug-ins.
 */
package com.calverex.smart.dpcore.bean;

import java.util.HashMap;

public class ExtParam extends HashMap<String, Object> {
}
