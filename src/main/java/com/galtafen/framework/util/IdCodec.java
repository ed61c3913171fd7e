package com.galtafen.framework.util;

/**
 * Number and template-id parsing (see {@link com.galtafen.framework.codec.IdCodec}) under this
 * package's name.
 */
public class IdCodec extends com.galtafen.framework.codec.IdCodec {
    protected IdCodec() {
    }
}
