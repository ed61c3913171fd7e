/*
 * Holds a list of strings under data, empty by default.
 */
package com.weldelix.mediasourcelib.model

data class GiphyTrendingResponse (val data: ArrayList<String> = arrayListOf())
