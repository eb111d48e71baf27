/*
 * Lists the sort orders for an author's article page, each pairing a numeric id with the string
 * resource used for its label.
 */
package com.vk.articles.author_page;

import com.dalsaza.lite.R;

public enum ArticleAuthorPageSortType {

    DATE(0, R.string.articles_sort_date),
    VIEWS(1, R.string.articles_sort_views);

    private final int id;
    private final int nameResId;

    ArticleAuthorPageSortType(int id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    public final int getNameResId() {
        return nameResId;
    }
}
