package com.vk.attachpicker.adapter;

public interface ButtonsHeaderFactory2 {

	void showButtons();

	void hideButtons();
}
