/*
 * Round-trips a GRange through MediaBeen.RangeConverter and checks that unparsable or null input
 * in either direction yields null rather than throwing.
 */
package com.weldelix.gallery.db.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weldelix.gallery.model.GRange;

import org.junit.Test;

/** The gallery database stores a media's trim range as "left,right" text. */
public class MediaBeenRangeConverterTest {

    private final MediaBeen.RangeConverter converter = new MediaBeen.RangeConverter();

    @Test
    public void rangeRoundTrip() {
        // 1000 and 4000 become "1000,4000", left value first.
        String text = converter.toDatabaseValue(new GRange(1000, 4000));
        assertEquals("1000,4000", text);
        GRange back = converter.fromDatabaseValue(text);
        assertEquals(1000, back.getLeftValue());
        assertEquals(4000, back.getRightValue());
    }

    @Test
    public void badTextGivesNull() {
        // Both non-numeric parts and a single number without a comma parse to null.
        assertNull(converter.fromDatabaseValue("x,y"));
        assertNull(converter.fromDatabaseValue("12"));
        assertNull(converter.fromDatabaseValue(null));
        assertNull(converter.toDatabaseValue(null));
    }
}
