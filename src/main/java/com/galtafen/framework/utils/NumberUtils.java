package com.galtafen.framework.utils;

/**
 * Number parsing that never throws (see {@link com.galtafen.framework.codec.IdCodec}).
 */
public class NumberUtils extends com.galtafen.framework.codec.IdCodec {
    protected NumberUtils() {
    }
}
