/*
 * Holds typed references to a share sheet's views: back button, cover image, share layout and
 * list, and title. It also declares three bound values that subclasses set and bind: the upload
 * and share info, and two bottom offsets. The views are fixed at construction, and the values
 * change only through the abstract setters.
 */
package com.taltalia.myeditor.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.router.community.publish.VideoUploadAndShareInfo;
import com.taltalia.myeditor.sns.ui.SnsShareListView;
import com.taltalia.myeditor.xyui.RoundedRelativeLayout;

public abstract class ShareSheetBindingBase extends ViewDataBinding {
  public final TextView backButton;
  public final DynamicLoadingImageView coverImage;
  public final RoundedRelativeLayout shareLayout;
  public final SnsShareListView shareList;
  public final AppCompatTextView shareTitle;
  // variables
  protected int shareLayoutBottom;
  protected int adLayoutBottom;
  /**
   * Null until setShareInfo is called.
   */
  protected VideoUploadAndShareInfo shareInfo;

  protected ShareSheetBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView backButton, DynamicLoadingImageView coverImage
        , RoundedRelativeLayout shareLayout, SnsShareListView shareList, AppCompatTextView shareTitle
        ) {
    // The view references are stored only after ViewDataBinding has been initialised with the
    // root.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.coverImage = coverImage;
    this.shareLayout = shareLayout;
    this.shareList = shareList;
    this.shareTitle = shareTitle;
  }

  public abstract void setShareInfo(VideoUploadAndShareInfo shareInfo);

  public abstract void setShareLayoutBottom(int shareLayoutBottom);

  public abstract void setAdLayoutBottom(int adLayoutBottom);

}
