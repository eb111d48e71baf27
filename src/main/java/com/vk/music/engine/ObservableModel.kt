/*
 * Passes each event to its observers in the order they were added.
 */
package com.vk.music.engine

/** A model that hands each of its events to the observers registered on it, in order. */
open class ObservableModel<T> {
    interface ModelEventObserver<T> {
        fun notifyListener(t: T)
    }

    private val observers = ArrayList<ModelEventObserver<T>>()

    fun addObserver(observer: ModelEventObserver<T>) {
        observers.add(observer)
    }

    protected fun notifyObservers(event: T) {
        // Looping over a copy lets an observer register another during notification without a
        // ConcurrentModificationException; the new one gets only later events.
        for (observer in ArrayList(observers)) observer.notifyListener(event)
    }
}
