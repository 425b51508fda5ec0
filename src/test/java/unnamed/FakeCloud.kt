package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.sun.net.httpserver.HttpServer
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress

/** A cloud on 127.0.0.1 for tests: records each call and answers with the reply for its api name. */
class FakeCloud(private val replies: Map<String, Any?>) : AutoCloseable {
    /**
     * The server thread adds entries while the test thread reads them, so a copy-on-write list is
     * used.
     */
    val calls: MutableList<JSONObject> = java.util.concurrent.CopyOnWriteArrayList()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val call = JSON.parseObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            synchronized(calls) { calls.add(call) }
            val name = call.getString("a")
            // A known api name gets success with its reply as result; any other name gets success
            // false with errorCode E404.
            val body = if (replies.containsKey(name)) JSONObject(mapOf("success" to true, "result" to replies[name]))
            else JSONObject(mapOf("success" to false, "errorCode" to "E404", "errorMsg" to "no $name"))
            val bytes = body.toJSONString().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The trailing slash makes the base URL end at this server's root context.
        System.setProperty(Business.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    override fun close() {
        System.clearProperty(Business.URL_PROPERTY)
        server.stop(0)
    }

    companion object {
        /** Runs the main looper until done() holds, for at most thirty seconds. */
        fun await(done: () -> Boolean) {
            // The deadline is 30 seconds; between checks the main looper is drained and the thread
            // sleeps 5 ms.
            val end = System.currentTimeMillis() + 30000
            while (!done() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(5)
            }
            // On timeout, check throws IllegalStateException with "timed out".
            check(done()) { "timed out" }
        }
    }
}
