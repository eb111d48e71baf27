/*
 * Stand-in for the social network's API backend, a server that can't be had. A loopback HTTP server
 * that keeps its state in memory and answers each API method the app calls from that state, in the
 * API's shape: {"response": ...}, or {"error": {"error_code": ..., "error_msg": ...}} for an unknown
 * method or a bad or missing parameter. Each API section (users, groups, wall...) is one ApiSection
 * class with its part of the state and its methods, listed in SECTIONS.
 *
 * Alone: mvn -B -q compile exec:exec@server (listens on the port of the app's base-address setting).
 */
package com.vk.api.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.vk.api.sdk.VKApiManager
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

/** The API sections the server answers; an area adds its own section here. */
private val SECTIONS: List<(ApiServer) -> ApiSection> = listOf(::UsersSection, ::GroupsSection, ::StatsSection, ::LikesSection, ::LiveSection,
        ::AccountSection, ::MessagesSection, ::ConversationsSection, ::WallSection,
        ::AudioSection, ::VideoSection, ::NewsfeedSection, ::AdsintSection, ::FaveSection, ::ReportsSection,
        ::FriendsSection, ::AppsSection, ::SearchSection)

class ApiServer(port: Int) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val sections = SECTIONS.map { it(this) }
    private val methods = sections.flatMap { it.methods.entries }.associate { it.key to it.value }

    /** The address the app's base-address setting must hold to reach this server. */
    val baseUrl: String get() = "http://localhost:${http.address.port}/method/"

    init {
        http.createContext("/method/", ::handle)
        http.start()
    }

    inline fun <reified S : ApiSection> section(): S = sections.first { it is S } as S

    fun stop() = http.stop(0)

    /** Answers one call from the state. */
    @Synchronized
    fun answer(method: String, params: Map<String, String>): JSONObject = try {
        val answer = methods[method] ?: throw ApiError(3, "Unknown method passed")
        // Neither access_token nor v is read, so every call is answered as the one signed-in user,
        // whereas the real API refuses most calls without a valid token.
        val response = answer(ApiCall(params))
        JSONObject().put("response", JSONObject.wrap(if (response is Boolean) (if (response) 1 else 0) else response))
    } catch (e: ApiError) {
        // The real API's error object also lists request_params; this one holds only error_code
        // and error_msg.
        JSONObject().put("error", JSONObject().put("error_code", e.code).put("error_msg", e.message))
    }

    private fun handle(exchange: HttpExchange) {
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = listOfNotNull(exchange.requestURI.rawQuery, form).flatMap { it.split('&') }
                .filter { it.isNotEmpty() }
                .associate { it.substringBefore('=').decode() to it.substringAfter('=', "").decode() }
        val body = answer(exchange.requestURI.path.removePrefix("/method/"), params).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    companion object {
        /** The signed-in user every call comes from; the app's stand-in session has the same id. */
        const val CURRENT_USER_ID = 1

        /** Starts a server on a free loopback port and points the app's base-address setting at it. */
        @JvmStatic
        fun startLocal(): ApiServer =
                ApiServer(0).also { System.setProperty(VKApiManager.BASE_URL_PROPERTY, it.baseUrl) }

        @JvmStatic
        fun main(args: Array<String>) {
            println("API server stand-in at " + ApiServer(URI(VKApiManager.baseUrl()).port).baseUrl)
        }
    }
}

/** One API section: its part of the server's state and the methods that answer from it. */
abstract class ApiSection(val server: ApiServer) {
    internal val methods = HashMap<String, (ApiCall) -> Any?>()

    /** Registers [name] ("users.get"); what [answer] returns is the "response" (true/false as 1/0). */
    protected fun method(name: String, answer: (ApiCall) -> Any?) {
        methods[name] = answer
    }
}

/** The API's error answer. */
class ApiError(val code: Int, message: String) : RuntimeException(message) {
    companion object {
        fun param(name: String) = ApiError(100, "One of the parameters specified was missing or invalid: $name")
    }
}

/** A call's parameters; a missing or malformed required one throws the API's error 100. */
class ApiCall(val params: Map<String, String>) {
    fun optString(name: String): String? = params[name]

    fun string(name: String): String = params[name]?.takeIf { it.isNotEmpty() } ?: throw ApiError.param(name)

    fun optInt(name: String, default: Int = 0): Int =
            params[name]?.let { it.toIntOrNull() ?: throw ApiError.param(name) } ?: default

    fun int(name: String): Int = string(name).toIntOrNull() ?: throw ApiError.param(name)

    /** A comma-separated list of ids, or null when absent. */
    fun optInts(name: String): List<Int>? = params[name]?.takeIf { it.isNotEmpty() }
            ?.split(',')?.map { it.trim().toIntOrNull() ?: throw ApiError.param(name) }
}
