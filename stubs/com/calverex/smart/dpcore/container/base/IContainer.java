/*
 * Stand-in for the DPC container core's container type, which hosts the plug-ins of a page.
 */
package com.calverex.smart.dpcore.container.base;

public interface IContainer {
}
