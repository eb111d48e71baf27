package com.vk.navigation.a;

/** Фрагменты, которые хотят выбирать цвет статус бара реализуют этот интерфейс */
public interface FragmentWithCustomStatusBar {
    /**
     * Queried for the implementing fragment's own status bar color.
     */
    int getStatusBarColor();
}
