/*
 * Stand-in for the appkit library's AppKitFragment (me.grishka.appkit), which no registry serves.
 * The app only uses it as a type.
 */
package me.grishka.appkit.fragments;

/**
 * Empty in this stub, whereas the library's AppKitFragment adds its own toolbar and title
 * handling.
 */
public abstract class AppKitFragment extends android.app.Fragment {
}
