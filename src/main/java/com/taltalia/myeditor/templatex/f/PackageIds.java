/*
 * Holds the fixed template ids behind the seven built-in groups that LocalTemplateProvider lists,
 * plus the title those groups share. The lists are public, static and mutable, and they are filled
 * once in the static initializer in the order shown. That order becomes the order of children in
 * each group. Several ids also appear in TemplateIds: group four holds the theme ids, most of
 * group five matches the subtitle ids, and group six partly overlaps the sticker ids.
 */
package com.taltalia.myeditor.templatex.f;

import java.util.ArrayList;
import java.util.List;

public class PackageIds {

    /**
     * Used as the title of every group package that LocalTemplateProvider builds.
     */
    public static String defaultTitle = "default";

    public static List<Long> groupOneIds = new ArrayList<Long>();

    public static List<Long> groupTwoIds = new ArrayList<Long>();

    public static List<Long> groupThreeIds = new ArrayList<Long>();

    public static List<Long> groupFourIds = new ArrayList<Long>();


    /**
     * Every list is created by its initializer before the static block runs, because all of them
     * appear above it. Declaration order therefore has no effect on their contents.
     */
    public static List<Long> groupSevenIds = new ArrayList<Long>();

    public static List<Long> groupFiveIds = new ArrayList<Long>();

    public static List<Long> groupSixIds = new ArrayList<Long>();

    static {

        // Insertion order here is the display order. Duplicates are not prevented, so an id added
        // twice would give two children when that template is installed.
        groupOneIds.add(288230376151711975L);
        groupOneIds.add(288230376151711976L);
        groupOneIds.add(288230376151711977L);
        groupOneIds.add(288230376151711978L);
        groupOneIds.add(288230376151711979L);
        groupOneIds.add(288230376151711980L);

        groupTwoIds.add(288230376156954631L);
        groupTwoIds.add(288230376156954626L);
        groupTwoIds.add(288230376156954627L);
        groupTwoIds.add(288230376156954628L);
        groupTwoIds.add(288230376156954625L);


        groupThreeIds.add(216172782113783809L);
        groupThreeIds.add(216172782113783814L);
        groupThreeIds.add(216172782113783815L);

        groupFourIds.add(72060892572811379L);
        groupFourIds.add(72057594037928030L);


        groupSevenIds.add(432345564227567833L);
        groupSevenIds.add(432345564227567834L);
        groupSevenIds.add(432345564227567937L);
        groupSevenIds.add(432345564227567941L);


        groupFiveIds.add(648518346341352074L);
        groupFiveIds.add(648518346341352075L);

        groupFiveIds.add(648518346341352076L);
        groupFiveIds.add(648518346341352077L);
        groupFiveIds.add(648518346341352078L);
        groupFiveIds.add(648518346341352079L);

        groupFiveIds.add(648518346341352064L);
        groupFiveIds.add(648518346341352065L);
        groupFiveIds.add(648518346341352066L);
        groupFiveIds.add(648518346341352067L);
        groupFiveIds.add(648518346341352068L);
        groupFiveIds.add(648518346341352069L);
        groupFiveIds.add(648518346341352070L);
        groupFiveIds.add(648518346341352071L);
        groupFiveIds.add(648518346341352072L);
        groupFiveIds.add(648518346341352073L);


        groupFiveIds.add(648518346341352080L);
        groupFiveIds.add(648518346341352081L);

        // The only group five id that is not in the subtitle list in TemplateIds.
        groupFiveIds.add(648606307271573505L);


        groupSixIds.add(360287970189640835l);
        groupSixIds.add(360287970189640830l);
        groupSixIds.add(360287970189640831l);
        groupSixIds.add(360287970189640832l);
        groupSixIds.add(360287970189640833l);

        groupSixIds.add(360287970189641203l);
        groupSixIds.add(360287970189641207l);
        groupSixIds.add(360287970189640829l);


    }

}
