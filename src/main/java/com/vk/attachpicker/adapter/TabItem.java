/*
 * Describes a tab by its title string resource and a float weight.
 */
package com.vk.attachpicker.adapter;

public interface TabItem
{

	int getTitleResId();

	float getWeight();
}
