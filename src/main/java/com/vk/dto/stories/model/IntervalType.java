/*
 * Names three interval kinds: by stories and authors, by time, or both.
 */
package com.vk.dto.stories.model;

public enum IntervalType {STORIES_AND_AUTHORS, TIME, STORIES_AND_AUTHORS_AND_TIME
}
