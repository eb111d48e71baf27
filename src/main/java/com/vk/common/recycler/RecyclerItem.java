package com.vk.common.recycler;

/** An item of a screen's list. */
public interface RecyclerItem {
}
