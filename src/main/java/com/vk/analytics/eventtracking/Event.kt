/*
 * Builder gathers a name and String or Number parameters in a LinkedHashMap, which keeps insertion
 * order. A repeated key keeps its first place but takes the last value. build hands that same map
 * to the Event.
 */
package com.vk.analytics.eventtracking

/** A named statistics event with its parameters, made with [builder]. */
class Event private constructor(val name: String, val params: Map<String, Any>) {

    class Builder {
        private var name = ""
        private val params = LinkedHashMap<String, Any>()

        fun name(name: String) = apply { this.name = name }

        fun param(key: String, value: String) = apply { params[key] = value }

        fun param(key: String, value: Number) = apply { params[key] = value }

        fun build() = Event(name, params)
    }

    companion object {
        fun builder() = Builder()
    }
}
