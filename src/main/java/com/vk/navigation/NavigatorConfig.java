package com.vk.navigation;

import android.app.Activity;

import com.vk.core.fragments.FragmentImpl;

/**
 * Конфигурация навигатора.
 * Класс который реализует этот интерфейс должен указать
 * 1. Активити (основное, второстепенное)
 * 2. Дефолтный фрагмент
 */

public interface NavigatorConfig {
    /**
     * Является ли приложение фулскрином
     */
    boolean isFullscreen();

    /**
     * Второстепенное активити
     */
    Class<? extends Activity> getSecondaryActivity();

    /**
     * Основное активити приложения
     */
    Class<? extends Activity> getMainActivity();

    /**
     * Дефолтный фрагмент
     */
    Class<? extends FragmentImpl> getDefaultFragment();
}
