package com.taltalia.myeditor.editorx.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 缩放比例格式化工具类
 */
public class ScaleFormatter {
    
    /**
     * 格式化为倍率文本（如：0.50x、2.0x）
     * 
     * @param scale 缩放比例值
     * @return 格式化后的倍率文本，若 scale 为 1 或小于等于 0 则返回空字符串
     */
    public static String formatMultiplier(float scale) {
        // Exactly 1 and non-positive scales produce an empty label.
        if (scale == 1 || scale <= 0) {
            return "";
        }
        String format = "0.00";
        // Below 1 two decimals are kept (0.5 gives "0.50"); above 1 one decimal is kept (2 gives
        // "2.0").
        if (scale > 1) {
            format = "#.0";
        }
        return new DecimalFormat(format).format(scale) + "x";
    }
    
    /**
     * 格式化为比例文本（不带 x，如：0.50、2.0）
     * 
     * @param progress SeekBar 进度值
     * @param max SeekBar 最大值
     * @return 格式化后的比例文本
     */
    public static String formatScaleLabel(int progress, int max) {
        // The slider midpoint is 1.0x. The left half maps linearly to 0.25–1.0 and the right half
        // to 1.0–4.0. With max 100, progress 20 gives 0.55 and progress 60 gives 1.6. A max below
        // 2 makes mid 0.
        int mid = max / 2;
        String label;
        
        if (progress == mid) {
            label = "1.0";
        } else if (progress < mid) {
            // 0.25x ~ 1.0x，这里拿到的就是 0.25x ~ 1.0x 之间的数
            float scale = Math.round((0.25f + (0.75f / mid) * progress) * 100) / 100.f;
            String format = "0.00";
            if (scale > 1) {
                format = "#.0";
            }
            label = new DecimalFormat(format).format(scale);
        } else {
            // 1.0x ~ 4.0x
            float scale = Math.round((1 + (3.0f / mid) * (progress - mid)) * 10) / 10.f;
            String format = "0.00";
            if (scale > 1) {
                format = "#.0";
            }
            label = new DecimalFormat(format).format(scale);
        }
        
        return label;
    }
    
    /**
     * 格式化为紧凑比例文本（如：0.5、2）
     * 
     * @param progress SeekBar 进度值
     * @param max SeekBar 最大值
     * @return 格式化后的比例文本
     */
    public static String formatScaleText(int progress, int max) {
        int mid = max / 2;
        
        if (progress == mid) {
            return "1.0";
        } else if (progress < mid) {
            // 0.25x ~ 1.0x
            float scale = Math.round((0.25f + (0.75f / mid) * progress) * 100) / 100.0f;
            // String.valueOf keeps the float's own digits, e.g. "0.5" or "0.55".
            return String.valueOf(scale);
        } else {
            // 1.0x ~ 4.0x
            float scale = Math.round((1 + (3.0f / mid) * (progress - mid)) * 10) / 10.0f;
            // "#.#" drops a trailing zero, so 2.0 gives "2" and 1.6 gives "1.6".
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(scale);
        }
    }
    
    /**
     * 获取缩放比例值
     * 
     * @param progress SeekBar 进度值
     * @param max SeekBar 最大值
     * @return 缩放比例值
     */
    public static float getScaleValue(int progress, int max) {
        int mid = max / 2;
        
        if (progress == mid) {
            return 1f;
        } else if (progress < mid) {
            // 0.25x ~ 1.0x
            return Math.round((0.25f + (0.75f / mid) * progress) * 100) / 100.0f;
        } else {
            // 1.0x ~ 4.0x
            float scale = Math.round((1 + (3.0f / mid) * (progress - mid)) * 10) / 10.0f;
            // Rounds again to one decimal, half up, starting from the float's exact binary value.
            return new BigDecimal(scale).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }
}
