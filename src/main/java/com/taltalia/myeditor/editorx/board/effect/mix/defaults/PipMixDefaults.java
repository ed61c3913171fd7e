/*
 * Supplies the fixed catalogue of blend modes for the picture-in-picture mix list through one
 * static Companion instance, whose private constructor allows no other instance.
 */
package com.taltalia.myeditor.editorx.board.effect.mix.defaults;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.mix.model.PipMixInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PipMixDefaults {
  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }

    /**
     * Builds a fresh read-only list of twelve entries on every call, each pairing a title string
     * with an icon and an empty path. List order becomes adapter order, so index 0 is the normal
     * mode that PipMixAdapter marks by default, and getTitleAt(n) returns the title of the n-th
     * entry here.
     */
    public final List<PipMixInfo> getItems() {
      return CollectionsKt.listOf(
          new PipMixInfo(R.string.xiaoying_str_pip_normal_title, R.drawable.editorx_pmm_normal, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_blending_overlay, R.drawable.editorx_pmm_overlay, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_screen_title, R.drawable.editorx_pmm_screen, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_add_title, R.drawable.editorx_pmm_add, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_soft_light_title, R.drawable.editorx_pmm_soft_light, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_hard_light_title, R.drawable.editorx_pmm_hard_light, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_multiply_title, R.drawable.editorx_pmm_multiply, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_lighten_title, R.drawable.editorx_pmm_lighten, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_darken_title, R.drawable.editorx_pmm_darken, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_color_burn_title, R.drawable.editorx_pmm_color_burn, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_lighter_title, R.drawable.editorx_pmm_lighter, ""),
          new PipMixInfo(R.string.xiaoying_str_pip_darker_title, R.drawable.editorx_pmm_darker, "")
      );
    }
  }
}
