/*
 * Linear search that returns the first matching index or -1, plus an equality predicate that also
 * matches null to null.
 */
package com.vk.lists

object ListsUtil {

	fun <T> indexOfFirst(list: List<T>, filter: (data: T) -> Boolean): Int {
		for (index in 0 until list.size) {
			if (filter(list[index])) return index
		}
		return -1
	}

	fun <T> createItemFilter(item: T): (data: T) -> Boolean = { value ->
		(value == null && item == null) || (value != null && value == item)
	}
}
