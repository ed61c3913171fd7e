/*
 * Row shape for one key holding an optional int, string or boolean value.
 */
package com.galtafen.framework.support.db

data class DbCommonPO(
    var _id: Int ?= null,
    val key: String,
    val intValue: Int? = null,
    val stringValue: String? = null,
    val boolValue: Boolean? = null
)
