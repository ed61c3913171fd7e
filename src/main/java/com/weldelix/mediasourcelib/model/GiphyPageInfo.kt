/*
 * Paging counters carried in GiphyResponseBean's pagination field; each defaults to zero.
 */
package com.weldelix.mediasourcelib.model

import java.io.Serializable

data class GiphyPageInfo(
        var total_count: Long=0L,
        var count: Int=0,
        var offset: Long=0L):Serializable
