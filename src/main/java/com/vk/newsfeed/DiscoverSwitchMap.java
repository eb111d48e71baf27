/*
 * Lookup tables that turn enum ordinals into small case numbers for switch statements: one table
 * for DiscoverItem.Template and three for Feed2049.ExperimentType. Each array is sized to its
 * enum's values().length and filled once in the static initializer.
 */
package com.vk.newsfeed;

import com.vk.dto.discover.DiscoverItem;

/** Таблицы соответствия значений DiscoverItem.Template и Feed2049.ExperimentType для switch */
public final class DiscoverSwitchMap {
    /**
     * Indexed by Template ordinal: GATEWAYS, STORIES, LAZY_STORIES and TITLE map to 1 through 4,
     * and any unlisted template keeps Java's default 0, which a switch treats as no match.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DiscoverItem.Template.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[DiscoverItem.Template.GATEWAYS.ordinal()] = 1;
        $EnumSwitchMapping$0[DiscoverItem.Template.STORIES.ordinal()] = 2;
        $EnumSwitchMapping$0[DiscoverItem.Template.LAZY_STORIES.ordinal()] = 3;
        $EnumSwitchMapping$0[DiscoverItem.Template.TITLE.ordinal()] = 4;
        // The three ExperimentType tables get the same mapping (default_ 1, moving_discover 2,
        // moving_discover_short 3) but are separate arrays, so editing one leaves the others
        // unchanged.
        $EnumSwitchMapping$1 = new int[Feed2049.ExperimentType.values().length];
        $EnumSwitchMapping$1[Feed2049.ExperimentType.default_.ordinal()] = 1;
        $EnumSwitchMapping$1[Feed2049.ExperimentType.moving_discover.ordinal()] = 2;
        $EnumSwitchMapping$1[Feed2049.ExperimentType.moving_discover_short.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[Feed2049.ExperimentType.values().length];
        $EnumSwitchMapping$2[Feed2049.ExperimentType.default_.ordinal()] = 1;
        $EnumSwitchMapping$2[Feed2049.ExperimentType.moving_discover.ordinal()] = 2;
        $EnumSwitchMapping$2[Feed2049.ExperimentType.moving_discover_short.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[Feed2049.ExperimentType.values().length];
        $EnumSwitchMapping$3[Feed2049.ExperimentType.default_.ordinal()] = 1;
        $EnumSwitchMapping$3[Feed2049.ExperimentType.moving_discover.ordinal()] = 2;
        $EnumSwitchMapping$3[Feed2049.ExperimentType.moving_discover_short.ordinal()] = 3;
    }
}
