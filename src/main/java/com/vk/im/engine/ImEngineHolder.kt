/*
 * Keeps a single engine reference; get before set throws UninitializedPropertyAccessException, and
 * a later set replaces the stored engine.
 */
package com.vk.im.engine

/** Hands out the app's engine, which the Application makes at start. */
object ImEngineHolder {
    private lateinit var engine: ImEngine

    @JvmStatic
    fun set(engine: ImEngine) {
        this.engine = engine
    }

    @JvmStatic
    fun get(): ImEngine = engine
}
