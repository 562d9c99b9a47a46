// Stand-in for the survey backend, which can't be had here: an HTTP server in this process on 127.0.0.1.
package stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Takes POST /live, keeps each message, and answers an event with the survey that [surveysByEvent] maps its name to; 404 elsewhere. */
class BackendStub(private val surveysByEvent: Map<String, String>) : AutoCloseable {
    val received = CopyOnWriteArrayList<Map<*, *>>()
    private val json = Moshi.Builder().build().adapter(Map::class.java)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val found = exchange.requestMethod == "POST" && exchange.requestURI.path == "/live"
            var surveyId: String? = null
            if (found) {
                val message = json.fromJson(exchange.requestBody.readBytes().decodeToString())!!
                received += message
                if (message["value"] == null) surveyId = surveysByEvent[message["name"]]
            }
            val reply = json.toJson(if (surveyId == null) emptyMap<String, String>() else mapOf("surveyId" to surveyId)).toByteArray()
            exchange.sendResponseHeaders(if (found) 200 else 404, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
