// Stand-in for the SDK's API server, on loopback. It never hands out a licence: the licence action
// reads the request's appId and mzip and always refuses. It keeps each log upload it takes.
package apiserver

import com.galravan.mmenc.jni.MMEncrypt
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue

class ApiServer private constructor(private val server: HttpServer) {

    class Upload(val params: Map<String, String>, val body: ByteArray)

    val uploads = LinkedBlockingQueue<Upload>()

    /**
     * The value for the SDK's API host setting.
     */
    val host: String
        get() = "http://127.0.0.1:${server.address.port}$BASE_PATH"

    init {
        server.createContext("$BASE_PATH/app/licence/get") { exchange ->
            answer(exchange, refuseLicence(String(exchange.requestBody.readBytes(), Charsets.UTF_8)))
        }
        server.createContext("$BASE_PATH/app/log/upload") { exchange ->
            val params = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            uploads.add(Upload(params, exchange.requestBody.readBytes()))
            answer(exchange, JsonObject().apply { addProperty("ec", 0) })
        }
        server.start()
    }

    fun stop() {
        server.stop(0)
    }

    private fun refuseLicence(body: String): JsonObject {
        val request = JsonParser.parseString(body).asJsonObject
        val appId = request.get("appId")?.asString.orEmpty()
        val fields = MMEncrypt.getInstance().decrypt(appId, request.get("mzip")?.asString.orEmpty())
        val answer = JsonObject()
        if (fields.isEmpty()) {
            answer.addProperty("ec", 40001)
            answer.addProperty("errmsg", "request of appId $appId cannot be read")
        } else {
            val type = JsonParser.parseString(fields).asJsonObject.get("type")?.asString
            answer.addProperty("ec", 40301)
            answer.addProperty("errmsg", "no licence of type $type for appId $appId")
        }
        return answer
    }

    private fun answer(exchange: HttpExchange, json: JsonObject) {
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        private const val BASE_PATH = "/isv/v1"

        fun start(): ApiServer {
            return ApiServer(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0))
        }
    }
}
