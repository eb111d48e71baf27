package com.dalsaza.lite.statistics;

/** An object whose user actions are counted by the statistics, such as an ad. */
public interface Statistic {
}
