/*
 * Builds the path of a last_info entry in a VideoEditor folder under the app root path, once at
 * class load.
 */
package com.taltalia.myeditor.module.iap.business;

import com.syvalio.base.text.PathProvider;
import com.jaldeno.support.ktx.CoreKt;

import java.io.File;

public class LastInfoPaths {
    public static final String lastInfoPath = PathProvider.getRootPath(CoreKt.getApp()) + File.separator + "VideoEditor" + File.separator + "last_info";
}
