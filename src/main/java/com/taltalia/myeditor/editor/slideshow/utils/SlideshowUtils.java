/*
 * Static helpers around the slideshow engine session and style files. updateVirtualSource turns a
 * clip's file, rotation and optional trim range into a source node and hands it to the session for
 * an existing virtual source. parseStyleConfig reads a style file and flattens its cover, body and
 * back-cover scene items into one array.
 */
package com.taltalia.myeditor.editor.slideshow.utils;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.sdk.slide.media.SlideImageUtils;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.slideshowsession.QSlideShowSession;

public class SlideshowUtils {

    /**
     * Returns false without touching the session when any argument is null or the clip's raw file
     * does not exist. Otherwise it returns true once the update and refresh calls have been made.
     */
    public static boolean updateVirtualSource(QSlideShowSession session, QSlideShowSession.QVirtualSourceInfoNode qVirtualSourceInfoNode, TrimedClipItemDataModel clipItemDataModel) {
        if (session == null || qVirtualSourceInfoNode == null || clipItemDataModel == null) {
            return false;
        }

        if (!FileUtils.isFileExisted(clipItemDataModel.mRawFilePath)) {
            return false;
        }
        QSlideShowSession.QSourceInfoNode inputNode = new QSlideShowSession.QSourceInfoNode();
        inputNode.mstrSourceFile = clipItemDataModel.mRawFilePath;
        inputNode.mSourceType = SlideImageUtils.getMediaType(inputNode.mstrSourceFile);
        inputNode.mRotation = clipItemDataModel.mRotate;

        // 1 = image source, 2 = video source
        if (inputNode.mSourceType == 1) {
            QSlideShowSession.QImageSourceInfo imageSourceInfo = new QSlideShowSession.QImageSourceInfo();
            inputNode.mSourceInfoObj = imageSourceInfo;
            // Image sources get fixed face-centre values and a detected flag rather than values
            // taken from the clip.
            imageSourceInfo.mFaceCenterX = 5000;
            imageSourceInfo.mFaceCenterY = 5000;
            imageSourceInfo.mbFaceDetected = true;
        } else if (inputNode.mSourceType == 2) {
            QSlideShowSession.QVideoSourceInfo videoSourceInfo = new QSlideShowSession.QVideoSourceInfo();
            inputNode.mSourceInfoObj = videoSourceInfo;
            // Video sources start with QRange(0, -1) and use the clip's trim range only when it
            // has one. For example, a range at position 2000 with length 3000 becomes QRange(2000,
            // 3000).
            videoSourceInfo.mSrcRange = new QRange(0, -1);
            if (clipItemDataModel.mVeRangeInRawVideo != null) {
                videoSourceInfo.mSrcRange = new QRange(clipItemDataModel.mVeRangeInRawVideo.getmPosition(), clipItemDataModel.mVeRangeInRawVideo.getmTimeLength());
            }
        }
        // For a type other than 1 or 2, this method sets no source info object. The source list is
        // refreshed after every update.
        session.UpdateVirtualSource(qVirtualSourceInfoNode, inputNode);
        session.RefreshSourceList();
        return true;
    }

    /**
     * Returns null for an empty path, when create does not return 0, or when there is no scene
     * config info. Once created, the QStyle is destroyed on every path.
     */
    public static QStyle.QSlideShowSceCfgItem[] parseStyleConfig(String strStyleFile) {
        if (TextUtils.isEmpty(strStyleFile)) {
            return null;
        }
        QStyle qStyle = new QStyle();
        QStyle.QSlideShowSceCfgItem[] mAllStyleItem = null;
        if (qStyle.create(strStyleFile, null, 1) == 0) {
            QStyle.QSlideShowSceCfgInfo sceCfgInfo = qStyle.getSlideShowSceCfgInfo();
            if (sceCfgInfo != null) {
                // The first pass counts so the array is sized exactly. The second copies cover,
                // body and back-cover items in that order, skips null groups, and uses
                // iIndexAlready as the next write offset. Example: 1 cover, 4 body and no back
                // cover give length 5, with cover at 0 and body at 1 to 4.
                int iAllCount = 0;

                if (sceCfgInfo.mCoverItem != null) {
                    iAllCount += sceCfgInfo.mCoverItem.length;
                }
                if (sceCfgInfo.mBodyItem != null) {
                    iAllCount += sceCfgInfo.mBodyItem.length;
                }
                if (sceCfgInfo.mBackCoverItem != null) {
                    iAllCount += sceCfgInfo.mBackCoverItem.length;
                }
                mAllStyleItem = new QStyle.QSlideShowSceCfgItem[iAllCount];
                int iIndexAlready = 0;
                if (sceCfgInfo.mCoverItem != null) {
                    System.arraycopy(sceCfgInfo.mCoverItem, 0, mAllStyleItem, iIndexAlready, sceCfgInfo.mCoverItem.length);
                    iIndexAlready += sceCfgInfo.mCoverItem.length;
                }
                if (sceCfgInfo.mBodyItem != null) {
                    System.arraycopy(sceCfgInfo.mBodyItem, 0, mAllStyleItem, iIndexAlready, sceCfgInfo.mBodyItem.length);
                    iIndexAlready += sceCfgInfo.mBodyItem.length;
                }
                if (sceCfgInfo.mBackCoverItem != null) {
                    System.arraycopy(sceCfgInfo.mBackCoverItem, 0, mAllStyleItem, iIndexAlready, sceCfgInfo.mBackCoverItem.length);
                }
            }
        }
        qStyle.destroy();
        return mAllStyleItem;
    }
}
