package com.vk.im.engine.internal.storage.models

/** A stored model and the one that took its place ([old] is null for a new entry). */
class StorageModelReplacement<T>(val old: T?, val model: T)
