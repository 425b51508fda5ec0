/*
 * What a record task reports back to: the executor that created it (tasks are built with the
 * executor as their listener and call its public members: onAudioData, startAsrTask, ...).
 */
package com.calverex.smart.earphone.enhance.listener

interface IRecordExecutorListener
