/*
 * Key table for builds that are neither Huawei, lite nor internal. It is the largest table, with
 * 26 XYADM_ and 12 XYMOP_ names. Names defined only here, such as XYADM_EXPORT_REWARD_VIDEO,
 * XYADM_HOME_INSERSTIITIAL, XYADM_BACK_HOME_DIALOG and XYMOP_CREATION_MEDIUM, return an empty
 * string on Huawei and lite builds.
 */
package com.taltalia.myeditor.module.ad.adkeys;

class FallbackAdKeys extends AdKeyTable {

    @Override
    protected void loadKeys() {
        // The first five values differ from those stored under the same names in the other two
        // tables. The block from XYADM_CREATION_SHUFFLE to XYADM_TEMPLATE_THEME repeats the values
        // all three tables share.
        keyMap.put("XYADM_GALLERY_BANNER", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkj6tCTUNMCbNOpeNmsssNUA==");
        keyMap.put("XYADM_BACK_HOME", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk3C/R58qW7JFkVs36Kjqqkg==");
        keyMap.put("XYADM_DRAFT_LIST_NEW", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk86k49URt/HEE9ObhceUXZg==");
        keyMap.put("XYADM_DRAFT_DIALOG", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkLsq2rx/W5exzAri0Qr2JeQ==");
        keyMap.put("XYADM_SPLASH", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkT554ugJxEFXaxGOhuLdC+A==");
        keyMap.put("XYADM_CREATION_SHUFFLE", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkdOnliNMLtUz8y7lx1jeDag==");
        keyMap.put("XYADM_DRAFT_LIST", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkzdOMdU/xnsymojOuddX4Hw==");
        keyMap.put("XYADM_DRAFT_GRID", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkJ5pn55f2c11Zh+x/RsDysA==");
        keyMap.put("XYADM_TEMPLATE_THEME", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk884PszLDVHhZ7S0D/Q8xtg==");
        // HOME_STUDIO, HOME_RECOMMEND, RESULT_PAGE and EXIT_DIALOG carry values unlike those in
        // the domestic and overseas tables.
        keyMap.put("XYADM_HOME_STUDIO", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkTRvOC8tnzX9BG9bjCvd05w==");
        keyMap.put("XYADM_HOME_RECOMMEND", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkZ52ZBRfqN7xVrMqnQkT6Ew==");
        keyMap.put("XYADM_RESULT_PAGE", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkyommcEghqV0GcJCdy1haxQ==");
        keyMap.put("XYADM_EXIT_DIALOG", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkB31/8DtG9pOS0zfaYWaV3w==");
        keyMap.put("XYADM_SAVE_DRAFT_INTERSTITIAL", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkLsq2rx/W5exzAri0Qr2JeQ==");
        keyMap.put("XYADM_REWARD_VIDEO", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk5gBNnQGjHhb0v4ir6grdmw==");
        // Every name from XYADM_EXPORT_REWARD_VIDEO through XYADM_BACK_HOME_DIALOG exists only in
        // this table.
        keyMap.put("XYADM_EXPORT_REWARD_VIDEO", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkF7MKyf12ncPyNrINkHDXHg==");
        keyMap.put("XYADM_HOME_INSERSTIITIAL", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkc22bCuB2S/z8HHthuVwSfA==");
        keyMap.put("XYADM_ENCOURAGE_REMOVE_AD", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk1ocavzhWhMVe5U0Lxn7Yrg==");
        keyMap.put("XYADM_EDIT_BACK_VIDEO_REMOVE_AD", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkwdj12iRzT9WZYIavw42lng==");
        keyMap.put("XYADM_HOME_EXIT_INSERSTIITIAL", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkADVKUEHaQDX5CAJ3ue6zpA==");
        keyMap.put("XYADM_VIDEO_EXPORT_MEDIUM", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkIgCnOgGlccnlPAavh/NNbg==");
        keyMap.put("XYADM_BACK_HOME_DIALOG", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZk9EV2bCwIKAy5y0/v08EnWg==");
        // The four template-item values match the domestic table, while the overseas table maps
        // all four names to a single string.
        keyMap.put("XYADM_TEMPLATE_ITEM_1", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZklDrKX0/RGIcxPucHV/4OKg==");
        keyMap.put("XYADM_TEMPLATE_ITEM_2", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkRo8lFhfp22VI3II7n+rm6A==");
        keyMap.put("XYADM_TEMPLATE_ITEM_3", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkKUIQes5VK8T2gO+xdV3hwA==");
        keyMap.put("XYADM_TEMPLATE_ITEM_4", "MNOMQ3aqF4ISbILFL+8sJLFDL98yIiZkkswXOMlVfS4r6yGs3ZQjLw==");
        // Of these XYMOP_ entries, GALLERY_BANNER, BACK_HOME and SAVE_DRAFT_INTERSTITIAL match the
        // other tables. The remaining values differ, and the last three names appear nowhere else.
        keyMap.put("XYMOP_DRAFT_LIST", "MADkmVBh8HKvqzeNf9+Z7jcLF0SWRYF/0dj83pTf7ZarvLvrSukcnA==");
        keyMap.put("XYMOP_GALLERY_BANNER", "z/jpIjHm4iz4Mh03NWk4nTcwdBZOZEj6nUS0dWSyWpeVQQUyGx5q2A==");
        keyMap.put("XYMOP_BACK_HOME", "yXmj/LYU/4kQa8smCxFsz5U06nt8WQD5350koJ05fXGiilSx4FgeqQ==");
        keyMap.put("XYMOP_HOME_RECOMMEND", "8WubxeTEeE3Rpn1xBDTjSQ6WPv7j29RQv+Zh78nyH3rVNoxlXbvNNg==");
        keyMap.put("XYMOP_RESULT_PAGE", "tmgjzCRHcfrfFdwhq+OnCjTGFNwFstb3L8OafaMtS5+z9lV+smmpOQ==");
        keyMap.put("XYMOP_DRAFT_GRID", "XLMy3ddFkO5v2SEw55KM6w+4iX3rdttr1xW0eW665TnRbbr5vKmhCg==");
        keyMap.put("XYMOP_HOME_STUDIO", "m+TvK7EgLiHCwXALErguemXPwom4JnmpOvzYceSVnbV71u4WsQ1A3Q==");
        keyMap.put("XYMOP_EXIT_DIALOG", "NVgnhkVXYEHLMXYSoCciYiQStqt5PQWKqrAmkSKK3oIeM8NZViYp/g==");
        keyMap.put("XYMOP_SAVE_DRAFT_INTERSTITIAL", "hD3HpKAByx8nHhj8A0gsLmGx9K8cJwAoZbzcBxIsYQO3/4NoI3CrPw==");
        keyMap.put("XYMOP_CREATION_MEDIUM", "q72CkXywW0gITQ1amXGUuhzC2aIOx/qJlp6KM/8mBE8ph8JJRhXb2w==");
        keyMap.put("XYMOP_VIDEO_EXPORT_MEDIUM", "A3PdqbNi3a0g9b+QZgPy0qjS6o0o5MXY5XM0XdDFPsWa+/wAkJek/A==");
        keyMap.put("XYMOP_BACK_HOME_DIALOG", "85oQaRBMfsfPlN/vr3PW3v5RwNfDt/ubSJE2vsY58DFicn8A/SnO3w==");
    }
}
