/*
 * Four owner categories of the stories model, as plain enum constants.
 */
package com.vk.dto.stories.model;

public enum OwnerType {
    User, Community, Promo, Owner
}
