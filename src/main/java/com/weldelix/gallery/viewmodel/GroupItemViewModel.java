/*
 * Holds the currently chosen media group in a LiveData that screens sharing this ViewModel can set
 * and observe.
 */
package com.weldelix.gallery.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.weldelix.mediasourcelib.model.MediaGroupItem;

public final class GroupItemViewModel extends ViewModel {
    private final MutableLiveData<MediaGroupItem> groupItem = new MutableLiveData<>();

    public final MutableLiveData<MediaGroupItem> getGroupItem() {
        return this.groupItem;
    }
}
