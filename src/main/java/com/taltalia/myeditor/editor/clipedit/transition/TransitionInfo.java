/*
 * A transition record that Android can pass through a Parcel, holding a template's id, name, path,
 * thumbnail and download URLs, configuration count, state and progress. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order.
 */
package com.taltalia.myeditor.editor.clipedit.transition;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义一个转场model
 */
public class TransitionInfo implements Parcelable {
    public long templateId;     // 模板id
    public String name = "";   // 转场名称
    public String path = "";   // 转场路径
    public String thumbUrl;     // 转场缩略图url
    public int configureCount = 1;
    public int state = 0;   // 转场状态
    public String url = "";
    public int progress = 0;    // 转场进度

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected TransitionInfo(Parcel in) {
        templateId = in.readLong();
        name = in.readString();
        path = in.readString();
        thumbUrl = in.readString();
        configureCount = in.readInt();
        state = in.readInt();
        url = in.readString();
        progress = in.readInt();
    }
    public TransitionInfo(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(templateId);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(thumbUrl);
        dest.writeInt(configureCount);
        dest.writeInt(state);
        dest.writeString(url);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel, so it must stay public
     * and named CREATOR.
     */
    public static final Creator<TransitionInfo> CREATOR = new Creator<TransitionInfo>() {
        @Override
        public TransitionInfo createFromParcel(Parcel in) {
            return new TransitionInfo(in);
        }

        @Override
        public TransitionInfo[] newArray(int size) {
            return new TransitionInfo[size];
        }
    };
}
