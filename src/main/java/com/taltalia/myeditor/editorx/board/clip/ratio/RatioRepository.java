/*
 * Supplies the fixed set of aspect ratios for the picker and maps a ratio back to its position or
 * label. The set is chosen once at class load from one of two width:height tables, based on
 * AppStateModel.isInChina. getRatioList builds new RatioInfo objects on each call with an
 * original-size entry in front, so its positions equal indexOfRatio plus one.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.model.AppStateModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class RatioRepository {
    public static final RatioRepository INSTANCE;
    private static final List<float[]> chinaRatios;
    private static final List<float[]> globalRatios;
    private static final List<float[]> ratios;

    private RatioRepository() {
    }

    public final List<RatioInfo> getRatioList() {
        List<RatioInfo> list = new ArrayList<>();
        // Ratio -1 marks the keep-original entry; it starts selected, matching the adapter's
        // initial position 0.
        RatioInfo originalInfo = new RatioInfo(-1f);
        String originalText = VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_edit_vscale_original);
        originalInfo.setText(originalText);
        originalInfo.setSelected(true);
        list.add(originalInfo);
        int size = ((Collection) ratios).size();

        for (int i = 0; i < size; ++i) {
            float width = ((float[]) ratios.get(i))[0];
            float height = ((float[]) ratios.get(i))[1];
            float ratio = width / height;
            RatioInfo info = new RatioInfo(ratio);
            // The "#.##" pattern drops trailing zeros and keeps up to two decimals, so 16.0 and
            // 9.0 print as 16:9 while 2.39 stays 2.39.
            DecimalFormat format = new DecimalFormat("#.##");
            String text;
            // The 6:7 pair (6/7 as a float) gets a fixed text label instead of a numeric one.
            if (ratio == 0.85714287F) {
                text = "视频号";
            } else {
                text = format.format(width) + ":" + format.format(height);
            }

            info.setText(text);
            int iconResId;
            // Exact float comparisons pick an icon for 4:5, 9:16, 16:9 and 6:7; other ratios keep
            // iconResId -1 and show no icon.
            if (ratio == 0.8F) {
                iconResId = R.drawable.editorx_sel_ratio_ins;
                info.setIconResId(iconResId);
            } else if (ratio == 0.5625F) {
                iconResId = R.drawable.editorx_sel_ratio_douyin;
                info.setIconResId(iconResId);
            } else if (ratio == 1.7777778F) {
                iconResId = R.drawable.editorx_sel_ratio_ytb;
                info.setIconResId(iconResId);
            } else if (ratio == 0.85714287F) {
                iconResId = R.drawable.editorx_sel_ratio_video_number;
                info.setIconResId(iconResId);
            }

            list.add(info);
        }

        return list;
    }

    public final int indexOfRatio(float ratio) {
        int size = ((Collection) ratios).size();
        for (int i = 0; i < size; ++i) {
            // Matches within 0.01 and returns the first hit, so a 1080x1920 size (0.5625) maps to
            // the 9:16 entry; the index counts table rows only, without the original entry.
            if (Math.abs(ratio - 1.0f * (((float[]) ratios.get(i))[0] / ((float[]) ratios.get(i))[1])) < 0.01F) {
                return i;
            }
        }
        return -1;
    }

    public final String getRatioLabel(float ratio) {
        int index = this.indexOfRatio(ratio);
        if (index >= 0 && index < ratios.size()) {
            // Joins the raw floats without formatting, so 16:9 comes back as "16.0:9.0"; an
            // unmatched ratio gives an empty string.
            return ((float[]) ratios.get(index))[0] + ":" + ((float[]) ratios.get(index))[1];
        }
        return "";
    }

    static {
        INSTANCE = new RatioRepository();
        chinaRatios = Arrays.asList(new float[][]{new float[]{9.0F, 16.0F}, {16.0F, 9.0F}, {4.0F, 3.0F}, {6.0F, 7.0F}, {1.0F, 1.0F}, {4.0F, 5.0F}, {3.0F, 4.0F}, {2.39F, 1.0F}});
        globalRatios = Arrays.asList(new float[][]{new float[]{1.0F, 1.0F}, {4.0F, 5.0F}, {4.0F, 3.0F}, {9.0F, 16.0F}, {16.0F, 9.0F}, {3.0F, 4.0F}, {2.39F, 1.0F}});
        AppStateModel appStateModel = AppStateModel.getInstance();
        boolean inChina = appStateModel.isInChina();
        // Evaluated once when the class loads, so later changes to the region flag do not alter
        // the list.
        ratios = inChina ? chinaRatios : globalRatios;
    }
}
