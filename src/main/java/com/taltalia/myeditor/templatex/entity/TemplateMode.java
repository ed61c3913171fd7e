/*
 * Source modes for a TemplateChild; Local and None both read an installed XytInfo.
 */
package com.taltalia.myeditor.templatex.entity;

/**
 * 模板类型。
 */

public enum TemplateMode {
    None,
    Local,
    Cloud
}
