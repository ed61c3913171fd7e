/*
 * Key table for lite builds that are not Huawei builds. loadKeys maps 18 XYADM_ names and 9 XYMOP_
 * names to fixed strings, and getKey returns them as stored. Any name not listed here, such as
 * XYADM_DRAFT_LIST_NEW or XYADM_EXPORT_REWARD_VIDEO, reads as an empty string.
 */
package com.taltalia.myeditor.module.ad.adkeys;

class DomesticAdKeys extends AdKeyTable {

    @Override
    protected void loadKeys() {
        // Several XYADM_ values are shared with other tables. CREATION_SHUFFLE, DRAFT_LIST,
        // DRAFT_GRID and TEMPLATE_THEME are the same in all three tables, DRAFT_DIALOG matches the
        // overseas table, and TEMPLATE_ITEM_1 to 4 and REWARD_VIDEO match the fallback table. A
        // change to a shared value here does not reach the other tables.
        keyMap.put("XYADM_GALLERY_BANNER", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkswPjWU/wKGP0BoVR5DyXyw==");
        keyMap.put("XYADM_BACK_HOME", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkXyLItz9y+yJJQaTIiwk87Q==");
        keyMap.put("XYADM_CREATION_SHUFFLE", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkdOnliNMLtUz8y7lx1jeDag==");
        keyMap.put("XYADM_DRAFT_LIST", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkzdOMdU/xnsymojOuddX4Hw==");
        keyMap.put("XYADM_DRAFT_GRID", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkJ5pn55f2c11Zh+x/RsDysA==");
        keyMap.put("XYADM_TEMPLATE_THEME", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk884PszLDVHhZ7S0D/Q8xtg==");
        keyMap.put("XYADM_HOME_STUDIO", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkPi9kvCPBxg5aHZQcZDzzaQ==");
        keyMap.put("XYADM_HOME_RECOMMEND", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZke1MK5pZ3XfppDkrD5ZR1gQ==");
        keyMap.put("XYADM_RESULT_PAGE", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkS3cEi5VPq1PvZSwEsG8bYw==");
        keyMap.put("XYADM_DRAFT_DIALOG", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkWcKtIjOEMKfqLMWgS+qxcg==");
        keyMap.put("XYADM_EXIT_DIALOG", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkB23Nl8o/ZSqFmK12mJoirA==");
        keyMap.put("XYADM_SPLASH", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkX19uH2yN8L6KZMUxj7A8Mw==");
        keyMap.put("XYADM_SAVE_DRAFT_INTERSTITIAL", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkJ8UOIeszJRJWI6S1Wb/gJQ==");
        keyMap.put("XYADM_TEMPLATE_ITEM_1", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZklDrKX0/RGIcxPucHV/4OKg==");
        keyMap.put("XYADM_TEMPLATE_ITEM_2", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkRo8lFhfp22VI3II7n+rm6A==");
        keyMap.put("XYADM_TEMPLATE_ITEM_3", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkKUIQes5VK8T2gO+xdV3hwA==");
        keyMap.put("XYADM_TEMPLATE_ITEM_4", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkkswXOMlVfS4r6yGs3ZQjLw==");
        keyMap.put("XYADM_REWARD_VIDEO", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk5gBNnQGjHhb0v4ir6grdmw==");

        // All nine XYMOP_ entries have the same names and values as the overseas table. Editing
        // one here without editing the other makes lite and Huawei builds return different strings
        // for that name.
        keyMap.put("XYMOP_HOME_RECOMMEND", "CJ+GoTNN76pNQsUYkJBORBsu/z/re0UyJdsosOx4foKtWJ97zxu41A==");
        keyMap.put("XYMOP_RESULT_PAGE", "HvxaS/6rTals/bv9Ye8x0L8GhioQIShmQ58pRL26R2ST9TYUEvWVYA==");
        keyMap.put("XYMOP_DRAFT_GRID", "HmjsNLjNvgAQylckTHZF0JoPFXSyDmFOyuxg2YqdlSLcGMQVYXzmuA==");
        keyMap.put("XYMOP_DRAFT_LIST", "Ce+1ktw0VVfTK1CK1F14Q2t/ygtXTjfN+mgBfITH6e/cV1etN3ydvw==");
        keyMap.put("XYMOP_HOME_STUDIO", "T/Xwa9Y43G4DXMSmkps2G26qdZa2qTcMNPS/NeseTwrFNEVDWXxsew==");
        keyMap.put("XYMOP_EXIT_DIALOG", "m+eYk9RZzrlfTJK4q/c056irlGA98VyQVqdgxcEdpeevr9xRQ82cnQ==");
        keyMap.put("XYMOP_GALLERY_BANNER", "z/jpIjHm4iz4Mh03NWk4nTcwdBZOZEj6nUS0dWSyWpeVQQUyGx5q2A==");
        keyMap.put("XYMOP_BACK_HOME", "yXmj/LYU/4kQa8smCxFsz5U06nt8WQD5350koJ05fXGiilSx4FgeqQ==");
        keyMap.put("XYMOP_SAVE_DRAFT_INTERSTITIAL", "hD3HpKAByx8nHhj8A0gsLmGx9K8cJwAoZbzcBxIsYQO3/4NoI3CrPw==");
    }
}
