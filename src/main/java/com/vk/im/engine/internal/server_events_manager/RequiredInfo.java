/*
 * Empty final class with no fields or methods.
 */
package com.vk.im.engine.internal.server_events_manager;

public final class RequiredInfo {
}
