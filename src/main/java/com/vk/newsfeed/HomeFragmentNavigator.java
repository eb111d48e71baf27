/*
 * Navigator preset that targets HomeFragment by passing its class to the parent constructor.
 */
package com.vk.newsfeed;

import com.vk.navigation.Navigator;

public final class HomeFragmentNavigator extends Navigator {

    public HomeFragmentNavigator() {
        super(HomeFragment.class);
    }
}
