/*
 * Groups the author page's roles; the nested Presenter declares no members.
 */
package com.vk.articles.author_page;

/** The author page: its screen is an {@link ArticleAuthorPageView}, driven by a Presenter. */
public interface ArticleAuthorPageContract {
    interface Presenter {
    }
}
