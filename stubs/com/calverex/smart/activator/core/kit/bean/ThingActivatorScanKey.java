/*
 * Stand-in for the pairing SDK's handle of one running device search: a scan start returns it and
 * a stop takes it back. Nothing in the tree reads into it.
 */
package com.calverex.smart.activator.core.kit.bean;

public class ThingActivatorScanKey {
}
