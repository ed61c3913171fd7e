/*
 * Holds the category list that AudioResponseMapper builds from a class list reply; Gson reads and
 * writes the list under the key classlist, and toString prints the list's contents.
 */
package com.weldelix.mediasourcelib.audio;

import com.weldelix.mediasourcelib.model.AudioCategory;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class AudioCategoryList {
    @SerializedName("classlist")
    private ArrayList<AudioCategory> categories;

    public final void setCategories(ArrayList<AudioCategory> categories) {
        this.categories = categories;
    }

    public final ArrayList<AudioCategory> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        return "TemplateAudioCategoryList{audioCategoryList=" + categories + "}";
    }
}
