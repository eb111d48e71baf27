/*
 * Defines what the author-page screen must offer its presenter: showing list items, the author
 * with subscription state and a single article, loading, error and refresh states, and building a
 * pagination helper from a supplied builder.
 */
package com.vk.articles.author_page;

import com.vk.common.recycler.RecyclerItem;
import com.vk.dto.articles.Article;
import com.vk.dto.articles.ArticleAuthor;
import com.vk.lists.PaginationHelper;
import com.vk.mvp.BaseScreenContract;

import java.util.List;

public interface ArticleAuthorPageView extends BaseScreenContract.View<ArticleAuthorPageContract.Presenter> {
    void showItems(List<? extends RecyclerItem> items);

    void showAuthor(ArticleAuthor author, boolean subscribed);

    void showArticle(Article article);

    void updateState(boolean isEmpty, boolean isError, boolean isLoading);

    void showLoading();

    void showError(Throwable error);

    void showLoadError(Throwable error);

    void setRefreshing(boolean isLoading);

    PaginationHelper createPaginationHelper(PaginationHelper.Builder builder);

    boolean isLoading();
}
