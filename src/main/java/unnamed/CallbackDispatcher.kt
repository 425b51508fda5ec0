/*
 * Where the events of a mini app's plug-ins go: getEventChannel names the mini app's event channel
 * on ThingLiveBus (one per open mini app, shared by all its contexts); dispatch sends a plug-in's
 * event to the mini app through its plug-in context.
 */
package unnamed

object CallbackDispatcher {
    @JvmStatic
    fun getEventChannel(context: MiniAppContext): String {
        val app = context.miniAppHost()
        return "GZLMiniAppEvent_" + app.miniAppId + "_" + System.identityHashCode(app)
    }

    @JvmStatic
    fun dispatch(context: PluginContext?, name: String, data: Any?) {
        BusKeys.dispatch(context, name, data)
    }
}
