/*
 * A header that can be asked to show or hide its buttons.
 */
package com.vk.attachpicker.adapter;

public interface ButtonsHeader {

	void showButtons();

	void hideButtons();
}
