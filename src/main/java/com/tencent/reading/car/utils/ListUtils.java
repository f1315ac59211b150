package com.tencent.reading.car.utils;

import java.util.List;

/**
 * List helpers that accept null lists and positions out of range.
 */
public class ListUtils {

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> T getItem(List<T> list, int position) {
        // A null list counts as size 0, so any position gives null, as does a null item stored in
        // the list.
        if (position < 0 || position >= getSize(list)) {
            return null;
        }
        return list.get(position);
    }
}
