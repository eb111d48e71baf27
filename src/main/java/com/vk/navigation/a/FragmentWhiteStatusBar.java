package com.vk.navigation.a;

/**
 * Implementers must also supply getStatusBarColor() from the parent interface.
 */
public interface FragmentWhiteStatusBar extends FragmentWithCustomStatusBar
{
	/** Использовать ли белый фон статус бара */
	boolean isStatusBarLight();
}
