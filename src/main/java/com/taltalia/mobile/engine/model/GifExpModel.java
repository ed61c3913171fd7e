/*
 * Holds the GIF export frame rate and size and packs them into a Parcel and back; the Parcel
 * constructor must read the values in exactly the order writeToParcel writes them.
 */
package com.taltalia.mobile.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.mobile.engine.entity.VeMSize;

/**
 * GIF export settings: frame rate and largest size. Travels to the export page in an intent
 * ("gif_params"), so it is Parcelable.
 */
public class GifExpModel implements Parcelable {
    /**
     * Defaults for a model built with the no-argument constructor: 10 fps and 480 by 480.
     */
    public int expFps = 10;
    public VeMSize expSize = new VeMSize(480, 480);

    public GifExpModel() {
    }

    protected GifExpModel(Parcel in) {
        expFps = in.readInt();
        // A flag byte comes before the size so that a null size survives the round trip; with flag
        // 0 no width or height follows.
        if (in.readByte() != 0) {
            expSize = new VeMSize(in.readInt(), in.readInt());
        } else {
            expSize = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(expFps);
        dest.writeByte((byte) (expSize != null ? 1 : 0));
        if (expSize != null) {
            dest.writeInt(expSize.width);
            dest.writeInt(expSize.height);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GifExpModel> CREATOR = new Creator<GifExpModel>() {
        @Override
        public GifExpModel createFromParcel(Parcel in) {
            return new GifExpModel(in);
        }

        @Override
        public GifExpModel[] newArray(int size) {
            return new GifExpModel[size];
        }
    };
}
