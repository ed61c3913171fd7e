/*
 * Tells which list a template item was picked from; it is passed along with item clicks.
 */
package com.taltalia.myeditor.editorx.widget.magic.adapter;

public enum MagicListType {
    Recent, // 最近使用
    Normal  // 普通
}
