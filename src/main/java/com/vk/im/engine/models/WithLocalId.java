/*
 * Contract for objects that carry a mutable integer local id.
 */
package com.vk.im.engine.models;

public interface WithLocalId
{
    int getLocalId();

    void setLocalId(int localId);
}
