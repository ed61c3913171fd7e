/*
 * Defines four constant pages of Emojicon entries, built once when the class loads and read
 * through public static arrays. Values above 0xFFFF are wrapped with fromCodePoint, smaller values
 * with fromChar after a char cast, and string entries with fromChars. Every page ends with the
 * same entry, built by formResource from the vivavideo_video_delete drawable with the flag true,
 * so the last slot of each page holds that drawable entry rather than a character.
 */
package com.taltalia.myeditor.common.ui.emoji;

import com.taltalia.myeditor.R;

/**
 * Holds no state beyond the four arrays; entry order within each array is kept exactly as written,
 * with the resource entry as the final element.
 */
public class EmojiData {
    /**
     * First page: 31 code-point entries between 0x1F601 and 0x1F62F, not in numeric order, then
     * the resource entry at index 31.
     */
    public static final Emojicon[] DATA1 = new Emojicon[]{
            Emojicon.fromCodePoint(0x1F60A),
            Emojicon.fromCodePoint(0x1F60B),
            Emojicon.fromCodePoint(0x1F60C),
            Emojicon.fromCodePoint(0x1F60D),
            Emojicon.fromCodePoint(0x1F60E),
            Emojicon.fromCodePoint(0x1F60F),
            Emojicon.fromCodePoint(0x1F61A),
            Emojicon.fromCodePoint(0x1F61C),
            Emojicon.fromCodePoint(0x1F61D),
            Emojicon.fromCodePoint(0x1F61E),
            Emojicon.fromCodePoint(0x1F61F),
            Emojicon.fromCodePoint(0x1F62A),
            Emojicon.fromCodePoint(0x1F62B),
            Emojicon.fromCodePoint(0x1F62C),
            Emojicon.fromCodePoint(0x1F62D),
            Emojicon.fromCodePoint(0x1F62F),
            Emojicon.fromCodePoint(0x1F601),
            Emojicon.fromCodePoint(0x1F602),
            Emojicon.fromCodePoint(0x1F604),
            Emojicon.fromCodePoint(0x1F607),
            Emojicon.fromCodePoint(0x1F609),
            Emojicon.fromCodePoint(0x1F610),
            Emojicon.fromCodePoint(0x1F612),
            Emojicon.fromCodePoint(0x1F613),
            Emojicon.fromCodePoint(0x1F614),
            Emojicon.fromCodePoint(0x1F615),
            Emojicon.fromCodePoint(0x1F616),
            Emojicon.fromCodePoint(0x1F618),
            Emojicon.fromCodePoint(0x1F620),
            Emojicon.fromCodePoint(0x1F621),
            Emojicon.fromCodePoint(0x1F625),
            Emojicon.formResource(R.drawable.vivavideo_video_delete, true),
    };
    /**
     * Second page mixes supplementary code points with 0x270A, 0x270B and 0x270C, which fit in 16
     * bits, so the char cast keeps their value and fromChar is used instead of fromCodePoint. It
     * holds 31 character entries before the resource entry at index 31.
     */
    public static final Emojicon[] DATA2 = new Emojicon[]{
            Emojicon.fromCodePoint(0x1F627),
            Emojicon.fromCodePoint(0x1F628),
            Emojicon.fromCodePoint(0x1F629),
            Emojicon.fromCodePoint(0x1F631),
            Emojicon.fromCodePoint(0x1F633),
            Emojicon.fromCodePoint(0x1F634),
            Emojicon.fromCodePoint(0x1F635),
            Emojicon.fromCodePoint(0x1F637),
            Emojicon.fromCodePoint(0x1F4A6),
            Emojicon.fromCodePoint(0x1F4A7),
            Emojicon.fromCodePoint(0x1F4A8),
            Emojicon.fromCodePoint(0x1F4A9),
            Emojicon.fromCodePoint(0x1F4AA),
            Emojicon.fromCodePoint(0x1F4B0),
            Emojicon.fromCodePoint(0x1F6BE),
            Emojicon.fromCodePoint(0x1F44A),
            Emojicon.fromCodePoint(0x1F44C),
            Emojicon.fromCodePoint(0x1F44D),
            Emojicon.fromCodePoint(0x1F44E),
            Emojicon.fromCodePoint(0x1F47B),
            Emojicon.fromCodePoint(0x1F47D),
            Emojicon.fromCodePoint(0x1F47F),
            Emojicon.fromCodePoint(0x1F64F),
            Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromCodePoint(0x1F496),
            Emojicon.fromCodePoint(0x1F498),
            Emojicon.fromChar((char) 0x270A),
            Emojicon.fromChar((char) 0x270B),
            Emojicon.fromChar((char) 0x270C),
            Emojicon.fromCodePoint(0x1F3A9),
            Emojicon.fromCodePoint(0x1F3B1),
            Emojicon.formResource(R.drawable.vivavideo_video_delete, true),
    };
    /**
     * Third page uses only fromCodePoint, with values from 0x1F319 to 0x1F695, again 31 entries
     * followed by the resource entry at index 31.
     */
    public static final Emojicon[] DATA3 = new Emojicon[]{
            Emojicon.fromCodePoint(0x1F3B2),
            Emojicon.fromCodePoint(0x1F3C9),
            Emojicon.fromCodePoint(0x1F3CA),
            Emojicon.fromCodePoint(0x1F4A3),
            Emojicon.fromCodePoint(0x1F35E),
            Emojicon.fromCodePoint(0x1F37A),
            Emojicon.fromCodePoint(0x1F45B),
            Emojicon.fromCodePoint(0x1F48A),
            Emojicon.fromCodePoint(0x1F49D),
            Emojicon.fromCodePoint(0x1F52A),
            Emojicon.fromCodePoint(0x1F52B),
            Emojicon.fromCodePoint(0x1F319),
            Emojicon.fromCodePoint(0x1F346),
            Emojicon.fromCodePoint(0x1F381),
            Emojicon.fromCodePoint(0x1F384),
            Emojicon.fromCodePoint(0x1F385),
            Emojicon.fromCodePoint(0x1F389),
            Emojicon.fromCodePoint(0x1F414),
            Emojicon.fromCodePoint(0x1F430),
            Emojicon.fromCodePoint(0x1F433),
            Emojicon.fromCodePoint(0x1F434),
            Emojicon.fromCodePoint(0x1F435),
            Emojicon.fromCodePoint(0x1F436),
            Emojicon.fromCodePoint(0x1F437),
            Emojicon.fromCodePoint(0x1F451),
            Emojicon.fromCodePoint(0x1F459),
            Emojicon.fromCodePoint(0x1F484),
            Emojicon.fromCodePoint(0x1F491),
            Emojicon.fromCodePoint(0x1F680),
            Emojicon.fromCodePoint(0x1F684),
            Emojicon.fromCodePoint(0x1F695),
            Emojicon.formResource(R.drawable.vivavideo_video_delete, true),
    };
    /**
     * Fourth page starts with two 16-bit values passed through fromChar, builds the rest from
     * strings with fromChars, and ends with the same resource entry as the other pages.
     */
    public static final Emojicon[] DATA4 = new Emojicon[]{
            Emojicon.fromChar((char) 0x2600),
            Emojicon.fromChar((char) 0x2708),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.fromChars(""),
            Emojicon.formResource(R.drawable.vivavideo_video_delete, true),
    };
}
