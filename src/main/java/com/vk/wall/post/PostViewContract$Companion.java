/*
 * Holds a static PostViewContract.Companion instance; its own constructor is private.
 */
package com.vk.wall.post;

final class Companion {
    static final PostViewContract.Companion INSTANCE = new PostViewContract.Companion();

    private Companion() {

    }
}
