/*
 * Key table for Huawei builds. The Huawei check runs before the lite check, so this table is used
 * when both apply. It holds 19 XYADM_ and 9 XYMOP_ names, and names defined only in the fallback
 * table read as an empty string here.
 */
package com.taltalia.myeditor.module.ad.adkeys;

class OverseasAdKeys extends AdKeyTable {

    @Override
    protected void loadKeys() {
        keyMap.put("XYADM_GALLERY_BANNER", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkW3Ka5oPx3Pd5Ayhsrn3GRg==");
        keyMap.put("XYADM_BACK_HOME", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkp6q+vE5hnkLFfPmkFL3Xaw==");
        keyMap.put("XYADM_DRAFT_LIST_NEW", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkDSnCi2DP8ByxbfHilKx8bA==");
        keyMap.put("XYADM_SPLASH", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkBBx9MBLueBHxy/b0pnZVCg==");
        keyMap.put("XYADM_REWARD_VIDEO", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk7YcPH7PazSmuCQ9P1CR6+Q==");
        // All four template-item names map to one identical string, so XYADM_TEMPLATE_ITEM_1 and
        // XYADM_TEMPLATE_ITEM_4 return the same value.
        keyMap.put("XYADM_TEMPLATE_ITEM_1", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkEjeMxfdvl9I8wmfkN5V9Vg==");
        keyMap.put("XYADM_TEMPLATE_ITEM_2", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkEjeMxfdvl9I8wmfkN5V9Vg==");
        keyMap.put("XYADM_TEMPLATE_ITEM_3", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkEjeMxfdvl9I8wmfkN5V9Vg==");
        keyMap.put("XYADM_TEMPLATE_ITEM_4", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkEjeMxfdvl9I8wmfkN5V9Vg==");
        // From here through XYADM_TEMPLATE_THEME, the values match both the domestic and the
        // fallback tables.
        keyMap.put("XYADM_CREATION_SHUFFLE", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkdOnliNMLtUz8y7lx1jeDag==");
        keyMap.put("XYADM_DRAFT_LIST", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkzdOMdU/xnsymojOuddX4Hw==");
        keyMap.put("XYADM_DRAFT_GRID", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkJ5pn55f2c11Zh+x/RsDysA==");
        keyMap.put("XYADM_TEMPLATE_THEME", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk884PszLDVHhZ7S0D/Q8xtg==");
        keyMap.put("XYADM_HOME_STUDIO", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkEE9MyUO8lEQw3X8uO2A4vw==");
        keyMap.put("XYADM_HOME_RECOMMEND", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkdKW5vl4wa+v+kXWV331rNw==");
        keyMap.put("XYADM_RESULT_PAGE", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk1aXDq7stz9WZUI1vo3cvXg==");
        keyMap.put("XYADM_DRAFT_DIALOG", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkWcKtIjOEMKfqLMWgS+qxcg==");
        keyMap.put("XYADM_EXIT_DIALOG", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkFuEhtT3GJgV5G/bFV3/ifA==");
        keyMap.put("XYADM_SAVE_DRAFT_INTERSTITIAL", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZknC+La1wpCi35PY6aBzpCJw==");
        // This XYMOP_ block matches the domestic table's block name for name and value for value.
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
