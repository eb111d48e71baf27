package com.vk.im.ui.formatters;

import com.vk.im.engine.models.MemberType;

/** Switch map over {@link MemberType} ordinals. */
public final class MemberTypeSwitchMap {
  /**
   * Sized to values().length so every ordinal is a valid index.
   */
  public static final int[] CASES = new int[MemberType.values().length];

  static {
    // Only UNKNOWN maps to 1, and every other ordinal stays 0.
    CASES[MemberType.UNKNOWN.ordinal()] = 1;
  }
}
