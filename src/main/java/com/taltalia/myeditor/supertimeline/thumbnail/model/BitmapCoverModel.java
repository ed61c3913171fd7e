/*
 * The same three kinds, assigned to covers by TimeLineCoverBeanData.calcCoverModel.
 */
package com.taltalia.myeditor.supertimeline.thumbnail.model;

public enum BitmapCoverModel {
    Video,
    Pic,
    Gif,
}
