/*
 * Checks IdCodec's parsing of hex with a 0x prefix, plain decimal, text padded with spaces, and
 * its fall back to a default for text it cannot parse or for null.
 */
package com.galtafen.framework.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Template ids are hexadecimal text; unparsable text gives the default. */
public class IdCodecTest {

    @Test
    public void decodesHexAndDecimal() {
        assertEquals(0x0500000000300001L, IdCodec.decodeLong("0x0500000000300001"));
        assertEquals(42L, IdCodec.parseLong("42"));
        assertEquals(7, IdCodec.parseInt(" 7 "));
        // "abc" has no 0x prefix and is not a decimal number, so decodeLong gives 0.
        assertEquals(0L, IdCodec.decodeLong("abc"));
        assertEquals(5L, IdCodec.parseLongWithDefault(null, 5L));
        assertEquals(1.5f, IdCodec.parseFloat("1.5"), 0.0001f);
    }
}
