/*
 * The camera debug tool's service, looked up by this class name. getDebugUiType gives the UI theme
 * id that the debug tool forces, or 0 for none. Only a debug build registers an implementation.
 */
package com.calverex.smart.ipc.debugtool.api;

public abstract class IPCDebugToolService {

    public abstract int getDebugUiType();
}
