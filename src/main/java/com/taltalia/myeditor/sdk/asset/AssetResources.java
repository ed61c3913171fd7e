package com.taltalia.myeditor.sdk.asset;

import android.text.TextUtils;

import com.taltalia.mobile.engine.util.FileUtils2;

import java.util.ArrayList;

public class AssetResources {

    /**
     * A null or empty path returns false before either lookup runs. For example, "" and null both
     * give false.
     */
    public static boolean isAssetAvailable(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        // The prefix test is a case-sensitive startsWith. A scheme path is never looked up on
        // disk, so one that is missing from the list returns false even if a matching file exists
        // somewhere.
        if (path.startsWith("assets_android://")) {
            // contains compares with String.equals against every entry in turn, so only an exact
            // match counts. For example, ".../fx/0x06000000000000D9.xyt" is found, but the same
            // path with "d9" in lower case, an extra slash or a missing "0x" is not.
            return assetPaths.contains(path);
        }
        // Anything without the scheme prefix, such as an absolute file path, gets whatever
        // FileUtils2.isFileExisted reports.
        return FileUtils2.isFileExisted(path);
    }

    /**
     * This declaration must stay above the static block. Java runs static initializers in textual
     * order, so the empty list is created before the block fills it. If the block came first, its
     * use of assetPaths would not compile as a forward reference. An ArrayList keeps duplicates
     * and is searched linearly, with 197 entries added below.
     */
    public static ArrayList<String> assetPaths = new ArrayList<>();

    static {
        // The videoeditor/imageeffect group has 40 entries, listed through the next blank line.
        // Order inside the list does not matter to lookup, because contains scans all of it.
        assetPaths.add("assets_android://videoeditor/imageeffect/0x0400000000000000.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E0.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E1.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E2.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E3.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E4.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E5.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E6.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E7.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E8.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000E9.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000EA.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000EB.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000000000EC.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x040000000010001A.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x040000000010001B.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x040000000010001C.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x040000000010001D.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x040000000010001E.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x040000000010001F.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x0400000000100020.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4400000000180001.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000001.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000002.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000003.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000004.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000005.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000008.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000009.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B0000000000000A.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B0000000000000B.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000080001.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B0000000000000C.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B0000000000000D.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B0000000000000E.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B0000000000000F.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000010.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000014.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x04000000100000CD.xyt");
        assetPaths.add("assets_android://videoeditor/imageeffect/0x4B00000000000037.xyt");

        // The videoeditor/theme group has 16 entries.
        assetPaths.add("assets_android://videoeditor/theme/0x0100000000000000.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x010000000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x0100030000000073.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x028100000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x028200000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x4300000000000055.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x448000000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x448100000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x4481000000000073.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x4482000000000073.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x498100000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x498200000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x4982000000000073.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x498300000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x4983000000000073.xyt");
        assetPaths.add("assets_android://videoeditor/theme/0x4A00000000000083.xyt");

        // The videoeditor/defaultmusic group has 2 entries.
        assetPaths.add("assets_android://videoeditor/defaultmusic/0x0700000000000057.xyt");
        assetPaths.add("assets_android://videoeditor/defaultmusic/0x0700000000000070.xyt");

        // The videoeditor/specialfilter group has 5 entries. They are not in numeric order, which
        // makes no difference to lookup.
        assetPaths.add("assets_android://videoeditor/specialfilter/0x0400000000500007.xyt");
        assetPaths.add("assets_android://videoeditor/specialfilter/0x0400000000500002.xyt");
        assetPaths.add("assets_android://videoeditor/specialfilter/0x0400000000500003.xyt");
        assetPaths.add("assets_android://videoeditor/specialfilter/0x0400000000500004.xyt");
        assetPaths.add("assets_android://videoeditor/specialfilter/0x0400000000500001.xyt");

        // The videoeditor/fx group has 4 entries.
        assetPaths.add("assets_android://videoeditor/fx/0x06000000000000D9.xyt");
        assetPaths.add("assets_android://videoeditor/fx/0x06000000000000DA.xyt");
        assetPaths.add("assets_android://videoeditor/fx/0x0600000000000141.xyt");
        assetPaths.add("assets_android://videoeditor/fx/0x0600000000000145.xyt");

        // The videoeditor/bubbleframe group has 22 entries.
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x09000000000003E9.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000000.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000001.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x090000000000028A.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x090000000000028B.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x090000000000028C.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x090000000000028D.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x090000000000028E.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x090000000000028F.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000280.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000281.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000282.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000283.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000284.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000285.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000286.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000287.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000288.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000289.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000290.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900000000000291.xyt");
        assetPaths.add("assets_android://videoeditor/bubbleframe/0x0900500000000001.xyt");

        // The videoeditor/sticker group has 17 entries.
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000000339.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x050000000000033A.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x050000000000033B.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x050000000000033C.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x05000000000005F3.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x05000000000005F7.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x050000000000047D.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x050000000000047E.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x050000000000047F.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000000480.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000000481.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000000482.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000000483.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000000484.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000000485.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000300001.xyt");
        assetPaths.add("assets_android://videoeditor/sticker/0x0500000000300002.xyt");

        // The videoeditor/pip group has 22 entries. The first twelve file names have no "0x"
        // prefix and the last ten have one. Because matching is exact, a caller must spell each
        // name just as it is listed here.
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000001.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000002.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000003.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000004.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000005.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000006.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000007.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000008.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C00000000000009.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C0000000000000A.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C0000000000000B.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0C0000000000000C.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000010.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000012.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000013.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000014.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000015.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000016.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000017.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000018.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C00000000000019.xyt");
        assetPaths.add("assets_android://videoeditor/pip/0x0C0000000000001A.xyt");

        // The videoeditor/transition group has 17 entries. The first thirteen have no "0x" prefix,
        // and the last four sit in a nested subfolder.
        assetPaths.add("assets_android://videoeditor/transition/0300000000000000.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000001.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000003.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000004.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000005.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000006.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000007.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000011.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000013.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000018.xyt");
        assetPaths.add("assets_android://videoeditor/transition/030000000000001C.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0300000000000034.xyt");
        assetPaths.add("assets_android://videoeditor/transition/030000000000003C.xyt");
        // Entries are full paths, so a file in a subfolder matches only when the whole path,
        // including the folder name, is given.
        assetPaths.add("assets_android://videoeditor/transition/0x030000000000003C/0x4A0000000000005E.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0x030000000000003C/0x4A0000000000005F.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0x030000000000003C/0x4A00000000000060.xyt");
        assetPaths.add("assets_android://videoeditor/transition/0x030000000000003C/0x4A00000000000061.xyt");

        // The videoeditor/collage group has 2 entries. Its second file name also appears under
        // mixmodel, but the folder makes the two strings distinct, so both are separate entries.
        assetPaths.add("assets_android://videoeditor/collage/0x4B00000000010001.xyt");
        assetPaths.add("assets_android://videoeditor/collage/0x4B000000000F000B.xyt");

        // The videoeditor/mixmodel group has 12 entries.
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0001.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0002.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0003.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0004.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0005.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0006.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0007.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0008.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F0009.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F000A.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F000B.xyt");
        assetPaths.add("assets_android://videoeditor/mixmodel/0x4B000000000F000C.xyt");

        // The last group, under its own videoeditor subfolder, has 38 entries and ends the list.
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000186.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x030000000000013C.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A0000000000013C.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000136.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000136.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000133.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000133.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000132.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000132.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000131.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000131.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x030000000000012C.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A0000000000012C.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x030000000000012B.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A0000000000012B.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x030000000000012A.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A0000000000012A.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000129.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000129.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000121.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000121.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000120.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000120.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x030000000000011F.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A0000000000011F.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x030000000000011C.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A0000000000011C.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000119.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000119.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000116.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000116.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000111.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000111.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000110.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A00000000000110.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x030000000000010E.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x4A0000000000010E.xyt");
        assetPaths.add("assets_android://videoeditor/facebook/0x0300000000000004.xyt");
    }
}
