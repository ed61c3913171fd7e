package com.taltalia.myeditor.app.i.a;

/**
 * One of the fixed plugins HybridLauncher registers for every H5 page. Which JS actions it served
 * is not known from the tree (nothing names them), so it registers none and takes no event.
 */
public class PluginT extends BasePlugin {
}
