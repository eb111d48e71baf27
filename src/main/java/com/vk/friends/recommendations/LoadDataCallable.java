/*
 * Stateless Callable singleton that runs FriendsImportFragment.Companion.loadData when called, so
 * any executor that accepts a Callable can load the import data.
 */
package com.vk.friends.recommendations;

import java.util.concurrent.Callable;

final class LoadDataCallable implements Callable<FriendsImportFragment.ImportData> {
    public static final LoadDataCallable INSTANCE = new LoadDataCallable();

    public final FriendsImportFragment.ImportData loadData() {
        return FriendsImportFragment.Companion.loadData();
    }

    public FriendsImportFragment.ImportData call() {
        return loadData();
    }
}
