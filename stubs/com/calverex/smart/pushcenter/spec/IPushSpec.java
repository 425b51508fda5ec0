/*
 * Stand-in for the push center's description of a push channel, handed to each receiver with a
 * push (the push center, which takes pushes from the vendors' services and MQTT, is not in this
 * repository).
 */
package com.calverex.smart.pushcenter.spec;

public interface IPushSpec {
}
