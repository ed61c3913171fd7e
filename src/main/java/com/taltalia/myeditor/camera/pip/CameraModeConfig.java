/*
 * Static camera-mode tables built once in the static block, plus a mapping from mode type to a
 * two-int parameter array. getModeParams picks a ModeItem by position and passes its type to
 * buildModeParams, which returns {personalization, mode}. getModeList picks a ModeItem list by
 * position. The lists are shared static objects returned as they are, so a change made by one
 * caller is seen by every other caller.
 */
package com.taltalia.myeditor.camera.pip;

import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Stores camera mode settings
 */
public class CameraModeConfig {
    /**
     * Index order is Basic, FB, MV, PIP, so positions 0 to 3 are the only valid ones for
     * getModeParams.
     */
    private static List<ModeItem> modeItemsMain = new ArrayList<>();
    private static List<ModeItem> modeItemsReversed = new ArrayList<>();
    /**
     * Holds FB, Basic and MV in that order, with no PIP entry.
     */
    private static List<ModeItem> modeListA = new ArrayList<>();
    /**
     * Holds one FUNNY item, and it is given no titleRes.
     */
    private static List<ModeItem> funnyModes = new ArrayList<>();

    static {
        ModeItem basicItem = new ModeItem();
        basicItem.type = 0;
        basicItem.subType = 1; // Basic
        basicItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_normal;
        basicItem.titleRes = R.string.xiaoying_str_cam_camera_mode_basic;
        modeItemsMain.add(basicItem);

        ModeItem faceBeautyItem = new ModeItem();
        faceBeautyItem.type = 1;
        faceBeautyItem.subType = 10; // FB
        faceBeautyItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_fb;
        faceBeautyItem.titleRes = R.string.xiaoying_str_cam_camera_mode_face_beauty;
        modeItemsMain.add(faceBeautyItem);

        ModeItem mvItem = new ModeItem();
        mvItem.type = 3;
        mvItem.subType = 6; // MV
        mvItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_mv;
        mvItem.titleRes = R.string.xiaoying_str_cam_camera_mode_mv;
        modeItemsMain.add(mvItem);

        ModeItem pipItem = new ModeItem();
        pipItem.type = 4;
        pipItem.subType = 9; // PIP
        pipItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_pip;
        pipItem.titleRes = R.string.xiaoying_str_cam_camera_mode_pip;
        modeItemsMain.add(pipItem);

        ModeItem pipReversedItem = new ModeItem();
        pipReversedItem.type = 4;
        pipReversedItem.subType = 9; // PIP
        pipReversedItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_pip;
        pipReversedItem.titleRes = R.string.xiaoying_str_cam_camera_mode_pip;
        modeItemsReversed.add(pipReversedItem);

        ModeItem mvReversedItem = new ModeItem();
        mvReversedItem.type = 3;
        mvReversedItem.subType = 6; // MV
        mvReversedItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_mv;
        mvReversedItem.titleRes = R.string.xiaoying_str_cam_camera_mode_mv;
        modeItemsReversed.add(mvReversedItem);

        ModeItem faceBeautyReversedItem = new ModeItem();
        faceBeautyReversedItem.type = 1;
        faceBeautyReversedItem.subType = 10; // FB
        faceBeautyReversedItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_fb;
        faceBeautyReversedItem.titleRes = R.string.xiaoying_str_cam_camera_mode_face_beauty;
        modeItemsReversed.add(faceBeautyReversedItem);

        ModeItem basicReversedItem = new ModeItem();
        basicReversedItem.type = 0;
        basicReversedItem.subType = 1; // Basic
        basicReversedItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_normal;
        basicReversedItem.titleRes = R.string.xiaoying_str_cam_camera_mode_basic;
        modeItemsReversed.add(basicReversedItem);

        // Insertion order PIP, MV, FB, Basic becomes Basic, FB, MV, PIP, the same type order as
        // modeItemsMain, so an index names the same mode in both lists.
        Collections.reverse(modeItemsReversed);

        ModeItem faceBeautyListItem = new ModeItem();
        faceBeautyListItem.type = 1;
        faceBeautyListItem.subType = 10; // FB
        faceBeautyListItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_fb;
        faceBeautyListItem.titleRes = R.string.xiaoying_str_cam_camera_mode_face_beauty;

        ModeItem basicListItem = new ModeItem();
        basicListItem.type = 0;
        basicListItem.subType = 1; // Basic
        basicListItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_normal;
        basicListItem.titleRes = R.string.xiaoying_str_cam_camera_mode_basic;

        ModeItem mvListItem = new ModeItem();
        mvListItem.type = 3;
        mvListItem.subType = 6; // MV
        mvListItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_mv;
        mvListItem.titleRes = R.string.xiaoying_str_cam_camera_mode_mv;

        modeListA.add(faceBeautyListItem);
        modeListA.add(basicListItem);
        modeListA.add(mvListItem);

        ModeItem funnyItem = new ModeItem();
        funnyItem.type = 6;
        funnyItem.subType = 12; // FUNNY
        funnyItem.iconRes = R.drawable.v4_xiaoying_cam_btn_cam_mode_funny;
        // titleRes is left at its default of 0 for this item.
        funnyModes.add(funnyItem);
    }

    /**
     * Gets mode param array from given inputs
     */

    public static int[] getModeParams(int position, boolean isPiP) {
        ModeItem mainItem = modeItemsMain.get(position);
        // Both lists hold the same type at each index, so the chosen type does not depend on
        // isPiP. Example: position 3 with isPiP false takes PIP (type 4) and yields {512, 9}. A
        // position outside 0 to 3 makes List.get throw IndexOutOfBoundsException.
        ModeItem reversedItem = isPiP ? mainItem : modeItemsReversed.get(position);
        return buildModeParams(reversedItem.type, isPiP);
    }

    /**
     * Mode param array from given inputs
     */
    public static int[] buildModeParams(int modeType, boolean isPiP) {
        // Both branches below assign this value, so the initial 512 is never what gets returned.
        int personalization = 512;
        int mode;

        if (isPiP) {
            personalization = 256;
        } else {
            personalization = 512;
        }

        // Types 0, 1, 3, 4 and 6 map to the subType their list items carry. Types 2 and 5 map to 7
        // and 8, which no item here uses, and any unknown type falls through to default and gets
        // 1.
        switch (modeType) {
            case 0: // BASIC
            default:
                mode = 1;
                break;
            case 1: // FACE_BEAUTY
                mode = 10;
                break;
            case 2:

                mode = 7;
                break;
            case 3: // MV

                mode = 6;
                break;
            case 4: // PIP

                mode = 9;
                break;
            case 5:

                mode = 8;
                break;
            case 6: // FUNNY

                mode = 12;
                break;
        }

        // A new array is built on each call, so a caller can change it without affecting later
        // results.
        return new int[]{personalization, mode};
    }



    /**
     * Position 0 returns modeListA and 1 returns funnyModes; any other value, negative ones
     * included, also returns modeListA.
     */
    public static List<ModeItem> getModeList(int pos) {
        if (pos == 0) {
            return modeListA;
        }
        if (pos == 1) {
            return funnyModes;
        }
        return modeListA;
    }


    /**
     * Represents a camera mode item.
     */
    public static class ModeItem {
        /**
         * type is the value buildModeParams switches on.
         */
        public int type = 0;
        public int subType = 0;
        public int iconRes = 0;
        public int titleRes = 0;

        /**
         * Only type and subType are compared, so the separate Basic objects in modeItemsMain and
         * modeListA are equal; iconRes and titleRes are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ModeItem)) {
                return false;
            }

            ModeItem other = (ModeItem) o;
            return this.type == other.type && this.subType == other.subType;
        }

        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + subType;
            return result;
        }
    }
}
