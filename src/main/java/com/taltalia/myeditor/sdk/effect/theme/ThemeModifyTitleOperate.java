package com.taltalia.myeditor.sdk.effect.theme;

/**
 * Kind of theme operation: changes a theme title text (sdk.f.theme.ModifyTitleOperate).
 */
public interface ThemeModifyTitleOperate {
}
