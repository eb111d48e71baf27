/*
 * Sends a call to the SDK and turns the JSON answer into a typed result. Parameters gather in a
 * map in the order they are set. execute builds the SDK's MethodCall with the fixed VERSION and
 * runs it on one manager shared by every request, through a parser that hands the body to parse.
 * toObservable and toUiObservable only move that blocking execute onto RxJava schedulers, so all
 * parameters must be set before subscribing.
 */
package com.vk.api.base

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

/** One API call through the SDK's [VKApiManager]; a subclass names the method, adds parameters and reads the answer in [parse]. */
abstract class ApiRequest<T>(private val method: String) {
    /**
     * Insertion-ordered, so parameters reach the builder in the order set; setting a name twice
     * keeps its first position but the last value.
     */
    private val params = LinkedHashMap<String, String>()

    /** A null value is left out. */
    fun param(name: String, value: String?): ApiRequest<T> {
        if (value != null) params[name] = value
        return this
    }

    fun param(name: String, value: Int) = param(name, value.toString())

    fun param(name: String, value: Long) = param(name, value.toString())

    /** Sent as "1" or "0". */
    fun param(name: String, value: Boolean) = param(name, if (value) "1" else "0")

    /** Reads the whole answer object, with its "response". */
    abstract fun parse(json: JSONObject): T

    /** Runs the call on the calling thread; an error answer throws VKApiExecutionException. */
    fun execute(): T {
        val call = MethodCall.Builder().method(method).version(VERSION)
        params.forEach { (name, value) -> call.param(name, value) }
        // A JSONException from parse, such as a missing "response" key, is rethrown as the SDK's
        // illegal-response exception, so an unreadable answer fails in one way.
        return manager.execute(call.build(), VKApiResponseParser { body ->
            try {
                parse(JSONObject(body))
            } catch (e: JSONException) {
                throw VKApiIllegalResponseException(e)
            }
        })
    }

    /** Runs the call on the io scheduler. */
    fun toObservable(): Observable<T> = Observable.fromCallable { execute() }.subscribeOn(Schedulers.io())

    /** Runs the call on the io scheduler and hands the result or error on on the main thread. */
    fun toUiObservable(): Observable<T> = toObservable().observeOn(AndroidSchedulers.mainThread())

    /** The same call, with an answer of 1 read as true. */
    fun toBooleanRequest(): ApiRequest<Boolean> {
        val request: ApiRequest<Boolean> = object : ApiRequest<Boolean>(method) {
            override fun parse(json: JSONObject) = json.getInt("response") == 1
        }
        // Copies the parameters as they stand now, so later changes to this request don't reach
        // the boolean one.
        request.params.putAll(params)
        return request
    }

    companion object {
        private const val VERSION = "5.93"
        private val manager = VKApiManager()
    }
}
