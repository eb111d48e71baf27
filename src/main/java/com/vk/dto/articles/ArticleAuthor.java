package com.vk.dto.articles;

/** The user or community whose articles the author page lists. */
public class ArticleAuthor {
}
