/*
 * An empty singleton object that declares no members or behavior.
 */
package com.vk.narratives.b

object MoreNarrativesItemCompanion
