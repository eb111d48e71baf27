package com.vk.newsfeed.holders;

import com.vk.dto.newsfeed.entries.Post;

/** Таблица соответствия значений Post.Source.Platform для switch */
public final class SourcePlatformMapping {
    /**
     * Ordinal-indexed, filled once at class load. Platforms not listed stay 0 and hit the default
     * branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Post.Source.Platform.values().length];

    static {
        // Same numbers as SourcePlatformSwitchMap. Edit both together.
        $EnumSwitchMapping$0[Post.Source.Platform.android.ordinal()] = 1;
        $EnumSwitchMapping$0[Post.Source.Platform.iphone.ordinal()] = 2;
        $EnumSwitchMapping$0[Post.Source.Platform.ipad.ordinal()] = 3;
        $EnumSwitchMapping$0[Post.Source.Platform.wphone.ordinal()] = 4;
        $EnumSwitchMapping$0[Post.Source.Platform.windows.ordinal()] = 5;
        $EnumSwitchMapping$0[Post.Source.Platform.instagram.ordinal()] = 6;
        $EnumSwitchMapping$0[Post.Source.Platform.prisma.ordinal()] = 7;
    }
}
