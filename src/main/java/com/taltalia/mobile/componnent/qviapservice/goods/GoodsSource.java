/*
 * Where a goods result came from: the live server, one of several cache states, or a server error.
 */
package com.taltalia.mobile.componnent.qviapservice.goods;

public enum GoodsSource {
    SERVER,
    SERVER_CACHE,
    EXPIRED_CACHE,
    NONE_CACHE,
    SERVER_ERROR
}
