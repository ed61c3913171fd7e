/*
 * Checks the gallery media model's value behaviour without any screen: a parcel round trip,
 * filling and clearing a template slot, an independent copy, the source type chosen from the
 * extension, and MediaSpeedInfo's per-slot durations. The video() helper builds one fully set clip
 * that several tests share.
 */
package com.weldelix.gallery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.RectF;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gallery's media model: what a pick carries between screens and into template slots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaModelTest {

    /**
     * The range from 1000 to 4000 has a length of 3000, which the parcel test checks after reading
     * the model back.
     */
    private static MediaModel video() {
        return new MediaModel.Builder()
                .id("clip-1")
                .sourceType(GalleryDef.SOURCE_TYPE_VIDEO)
                .filePath("/sdcard/DCIM/a.mp4")
                .rawFilepath("https://example.invalid/a.mp4")
                .duration(5000)
                .rotation(90)
                .rangeInFile(new GRange(1000, 4000))
                .build();
    }

    @Test
    public void parcelRoundTripKeepsEverything() {
        MediaModel model = video();
        model.setCropped(true);
        model.setCropRect(new RectF(0, 0, 5000, 10000));
        model.setOrder(2);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start of what was just
        // written.
        parcel.setDataPosition(0);
        MediaModel back = MediaModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("clip-1", back.getId());
        assertEquals("/sdcard/DCIM/a.mp4", back.getFilePath());
        assertEquals(5000, back.getDuration());
        assertEquals(90, back.getRotation());
        assertEquals(3000, back.getRangeInFile().getLength());
        assertTrue(back.isCropped());
        assertEquals(5000f, back.getCropRect().right, 0f);
        assertEquals(2, back.getOrder());
    }

    @Test
    public void coverItemFillsASlotButKeepsItsIdAndLength() {
        MediaModel slot = new MediaModel.Builder().id("slot-3").pitDuration(2000).build();
        // The slot takes the clip's media but keeps its own id and its pit duration of 2000.
        slot.coverItem(video());
        assertEquals("slot-3", slot.getId());
        assertEquals(2000, slot.getPitDuration());
        assertEquals("/sdcard/DCIM/a.mp4", slot.getFilePath());

        // Clearing removes only the media fields, so the slot can be filled again with its id and
        // length intact.
        slot.clearMedia();
        assertEquals("slot-3", slot.getId());
        assertEquals(2000, slot.getPitDuration());
        assertNull(slot.getFilePath());
        assertNull(slot.getRangeInFile());
    }

    @Test
    public void copyIsIndependent() {
        MediaModel model = video();
        MediaModel copy = model.copy();
        // Changing the copy's range leaves the original at 1000, so copy must duplicate the range
        // rather than share it.
        copy.getRangeInFile().setLeftValue(0);
        assertEquals(1000, model.getRangeInFile().getLeftValue());
        assertEquals(model.getId(), copy.getId());
    }

    @Test
    public void sourceTypeFollowsTheExtension() {
        assertEquals(GalleryDef.SOURCE_TYPE_VIDEO, GalleryDef.getSourceType("/a/b.MP4"));
        // The query string after the extension does not hide the gif type.
        assertEquals(GalleryDef.SOURCE_TYPE_GIF, GalleryDef.getSourceType("https://media.example.invalid/x.gif?cid=1"));
        assertEquals(GalleryDef.SOURCE_TYPE_PHOTO, GalleryDef.getSourceType("/a/b.jpg"));
        // A null path falls back to the photo type.
        assertEquals(GalleryDef.SOURCE_TYPE_PHOTO, GalleryDef.getSourceType(null));
    }

    @Test
    public void speedInfoPitDurationOutsideTheSlotsIsZero() {
        MediaSpeedInfo info = new MediaSpeedInfo();
        assertEquals(0, info.getPitDuration(0));
        List<MediaModel> slots = new ArrayList<>();
        slots.add(new MediaModel.Builder().id("s").pitDuration(1500).build());
        info.setList(slots);
        assertEquals(1500, info.getPitDuration(0));
        assertEquals(0, info.getPitDuration(1));
        // Any index outside the list, including a negative one, gives 0 rather than throwing.
        assertEquals(0, info.getPitDuration(-1));
        assertFalse(slots.isEmpty());
    }
}
