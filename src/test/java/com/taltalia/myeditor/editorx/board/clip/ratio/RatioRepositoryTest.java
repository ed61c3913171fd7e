package com.taltalia.myeditor.editorx.board.clip.ratio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The ratio board's table: "original" first and preselected, then the region's ratios; sizes match within 0.01. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class RatioRepositoryTest {

    @Before
    public void setUp() {
        // The app start sets up MMKV (the region check reads the country setting from it).
        XYMMKVUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listStartsWithOriginalThenOneEntryPerRatio() {
        List<RatioInfo> list = RatioRepository.INSTANCE.getRatioList();
        assertEquals(-1f, list.get(0).getRatio(), 0f);
        assertTrue(list.get(0).isSelected());
        // 1920x1080 is found as 16:9; its list entry sits one after its table index.
        int index = RatioRepository.INSTANCE.indexOfRatio(1920f / 1080f);
        assertTrue(index >= 0);
        RatioInfo info = list.get(index + 1);
        assertEquals("16:9", info.getText());
        assertEquals(R.drawable.editorx_sel_ratio_ytb, info.getIconResId());
        assertEquals("2.39:1", list.get(RatioRepository.INSTANCE.indexOfRatio(2.39f) + 1).getText());
    }

    @Test
    public void unknownRatioHasNoIndexAndNoLabel() {
        assertEquals(-1, RatioRepository.INSTANCE.indexOfRatio(2.0f));
        assertEquals("", RatioRepository.INSTANCE.getRatioLabel(2.0f));
        assertEquals("16.0:9.0", RatioRepository.INSTANCE.getRatioLabel(1.78f));
    }
}
