package com.taltalia.myeditor.common.bitmapfun;

/**
 * Declares no members of its own. It sits between ImageWorker and ImageFetcher.
 */
public class ImageResizer extends ImageWorker {

   
}
