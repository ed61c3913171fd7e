/*
 * A page of GifModel items with optional paging info; data starts empty.
 */
package com.weldelix.mediasourcelib.model

import java.io.Serializable

data class GiphyResponseBean(
        val data: ArrayList<GifModel> = arrayListOf(),
        val pagination: GiphyPageInfo?=null): Serializable
