/*
 * Switch lookup table indexed by Post.Source.Platform ordinal, mapping android, iphone, ipad,
 * wphone, windows, instagram and prisma to cases 1 through 7 in that order; any unlisted platform
 * stays 0. SourcePlatformMapping fills a separate array with the same values.
 */
package com.vk.newsfeed.holders;

import com.vk.dto.newsfeed.entries.Post;

/** Таблица соответствия значений Post.Source.Platform для switch */
public final class SourcePlatformSwitchMap {
    public static final int[] CASES = new int[Post.Source.Platform.values().length];

    static {
        CASES[Post.Source.Platform.android.ordinal()] = 1;
        CASES[Post.Source.Platform.iphone.ordinal()] = 2;
        CASES[Post.Source.Platform.ipad.ordinal()] = 3;
        CASES[Post.Source.Platform.wphone.ordinal()] = 4;
        CASES[Post.Source.Platform.windows.ordinal()] = 5;
        CASES[Post.Source.Platform.instagram.ordinal()] = 6;
        CASES[Post.Source.Platform.prisma.ordinal()] = 7;
    }
}
