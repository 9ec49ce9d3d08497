/*
 * Single callback that takes no arguments and returns nothing, so each implementer decides what
 * the call does.
 */
package com.talvania.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
