package com.taltalia.myeditor.sns;

import com.taltalia.sns.base.share.ShareContent;
import com.taltalia.sns.base.share.ShareListener;

/**
 * What to share to a social network (link or picture): title, description, image, link, the
 * published video's ids, whether WeChat should show it as a mini program, and the listener.
 */
public class SnsShareInfo {

    public String strTitle;
    public String strDesc;
    public String strImgUrl;
    public String strLinkUrl;
    public String strPuid;
    public String strPver;
    public boolean isNeedWXProgram;
    public ShareListener snsShareListener;

    /**
     * The share payload of the share library.
     */
    public ShareContent toShareContent() {
        return new ShareContent.Builder()
                .setStrTitle(strTitle)
                .setStrDesc(strDesc)
                .setStrImgUrl(strImgUrl)
                .setStrLinkUrl(strLinkUrl)
                .build();
    }

    public static class Builder {
        private final SnsShareInfo info = new SnsShareInfo();

        public Builder strTitle(String v) {
            info.strTitle = v;
            return this;
        }

        public Builder strDesc(String v) {
            info.strDesc = v;
            return this;
        }

        public Builder strImgUrl(String v) {
            info.strImgUrl = v;
            return this;
        }

        public Builder strLinkUrl(String v) {
            info.strLinkUrl = v;
            return this;
        }

        public Builder strPuid(String v) {
            info.strPuid = v;
            return this;
        }

        public Builder strPver(String v) {
            info.strPver = v;
            return this;
        }

        public Builder isNeedWXProgram(boolean v) {
            info.isNeedWXProgram = v;
            return this;
        }

        public Builder snsShareListener(ShareListener l) {
            info.snsShareListener = l;
            return this;
        }

        public SnsShareInfo build() {
            return info;
        }
    }
}
