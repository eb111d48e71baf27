package com.vk.im.engine.models.events;

/** A change the long poll reports, read from one server update. */
public interface LpEvent {
}
