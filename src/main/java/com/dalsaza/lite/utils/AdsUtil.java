/*
 * Builds the promotion page address by appending the full post id, without encoding, as the post
 * query parameter.
 */
package com.dalsaza.lite.utils;

/** Addresses of the ads office. */
public final class AdsUtil {
    private AdsUtil() {
    }

    /** The page that promotes the post "ownerId_postId". */
    public static String buildEasyPromoteUrl(String fullId) {
        return "https://vk.com/ads?act=easy_promote&post=" + fullId;
    }
}
