package com.vk.narratives

/** An event about narratives on the app's bus. */
class NarrativeHelper
