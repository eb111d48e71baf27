/*
 * Switch lookup table for ProfilesRecommendations.InfoCard.Template: only import_ maps to case 1,
 * and every other template keeps the default 0.
 */
package com.vk.newsfeed.adapters;

import com.vk.dto.newsfeed.entries.ProfilesRecommendations;

/** Таблица соответствия значений ProfilesRecommendations.InfoCard.Template для switch */
public final class InfoCardSwitchMap {
    public static final int[] CASES = new int[ProfilesRecommendations.InfoCard.Template.values().length];

    static {
        CASES[ProfilesRecommendations.InfoCard.Template.import_.ordinal()] = 1;
    }
}
