package com.vk.dto.live;

/** Asks the live screen to hide its recommended broadcasts. */
public class HideRecommendedEvent {
}
