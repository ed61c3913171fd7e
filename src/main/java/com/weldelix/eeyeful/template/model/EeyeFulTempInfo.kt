/*
 * Holds one template's size, media type, media locations and commodity pricing, and passes it
 * between Android components as a Parcelable. writeToParcel and createFromParcel handle the fields
 * in the same fixed order, so any added, removed or reordered field must be changed in both.
 */
package com.weldelix.eeyeful.template.model

import android.os.Parcel
import android.os.Parcelable

data class EeyeFulTempInfo(
    val templateId: String,
    val width: Int,
    val height: Int,
    val type: EeyeFulTempInfoType = EeyeFulTempInfoType.Unknow,
    val duration: Int,//视频时长
    val clarity: String? = null,
    val coverUrl: String,
    val audioUrl: String,
    var filepath: String,
    val tempType: Int = 0,

    val commTitle: String,
    val commVirtualCoin: Float,//当前虚拟币的金额
    val commOriVirtualCoin: Float,//原始虚拟币的金额
    val commodityCode: String,
    val commodityLinkKey: String?,
    val commodityFrom: String = ""
) : Parcelable {

    /**
     * Computed once at construction as width divided by height, for example 1080 by 1920 gives
     * 0.5625. It is -1 when either side is zero or negative.
     */
    val aspectRatio: Float = run {
        if (width > 0 && height > 0) width.toFloat() / height
        else -1F
    }
    val isImage: Boolean get() = EeyeFulTempInfoType.Photo == type
    val isVideo: Boolean get() = EeyeFulTempInfoType.Video == type


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(templateId)
        parcel.writeInt(width)
        parcel.writeInt(height)
        // The enum is stored by its constant name and restored with valueOf. Renaming a constant
        // therefore makes parcels written under the old name fail to read.
        parcel.writeString(type.name)
        parcel.writeInt(duration)
        // Only clarity and commodityLinkKey may be null here. createFromParcel reads those two
        // without the non-null assertion that every other string read uses.
        parcel.writeString(clarity)
        parcel.writeString(coverUrl)
        parcel.writeString(audioUrl)
        parcel.writeString(filepath)
        parcel.writeInt(tempType)

        parcel.writeString(commTitle)
        parcel.writeFloat(commVirtualCoin)
        parcel.writeFloat(commOriVirtualCoin)
        parcel.writeString(commodityCode)
        parcel.writeString(commodityLinkKey)
        parcel.writeString(commodityFrom)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EeyeFulTempInfo> = object : Parcelable.Creator<EeyeFulTempInfo> {
            override fun createFromParcel(source: Parcel): EeyeFulTempInfo {
                return EeyeFulTempInfo(
                    source.readString()!!, source.readInt(), source.readInt(),
                    EeyeFulTempInfoType.valueOf(source.readString()!!),
                    source.readInt(),
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readString()!!,
                    source.readFloat(),
                    source.readFloat(),
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!)
            }

            override fun newArray(size: Int): Array<EeyeFulTempInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
