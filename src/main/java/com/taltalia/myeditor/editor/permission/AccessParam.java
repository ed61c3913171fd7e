/*
 * Holds an access type code, which AccessChecker reads, plus a value string, and writes both to a
 * Parcel and rebuilds them from one through CREATOR.
 */
package com.taltalia.myeditor.editor.permission;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessParam implements Parcelable {
    public String type = "";
    public String value = "";

    /**
     * Fields are read in the order writeToParcel writes them, type then value; a null that was
     * written comes back as null and replaces the empty default.
     */
    protected AccessParam(Parcel in) {
        type = in.readString();
        value = in.readString();
    }

    /**
     * value stays empty here, so a parceled copy carries a value only if one was set beforehand.
     */
    public AccessParam(String type){
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<AccessParam> CREATOR = new Parcelable.Creator<AccessParam>() {
        public AccessParam parseParcel(Parcel source) {
            return new AccessParam(source);
        }

        @Override
        public AccessParam createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public AccessParam[] newArray(int size) {
            return createArray(size);
        }

        public AccessParam[] createArray(int size) {
            return new AccessParam[size];
        }
    };
}
