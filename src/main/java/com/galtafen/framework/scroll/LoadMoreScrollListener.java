package com.galtafen.framework.scroll;

/**
 * Load-more trigger for lists (see {@link com.galtafen.framework.recyclerview.LoadMoreScrollListener})
 * under this package's name.
 */
public abstract class LoadMoreScrollListener extends com.galtafen.framework.recyclerview.LoadMoreScrollListener {
}
