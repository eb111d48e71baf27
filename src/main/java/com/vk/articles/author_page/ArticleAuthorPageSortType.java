package com.vk.articles.author_page;

public enum ArticleAuthorPageSortType {

    /**
     * Each entry pairs an id with a string resource for its name.
     */
    DATE(0, 2131820704),
    VIEWS(1, 2131820703);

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
