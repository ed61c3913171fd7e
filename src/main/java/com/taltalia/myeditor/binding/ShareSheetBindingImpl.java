/*
 * Binds a share sheet layout, keeping the cover image and two bottom margins in step with the
 * share info and layout offset values. Each setter stores its value, sets a dirty bit and calls
 * requestRebind. The later executeBindings pass takes and clears all bits under the lock, then
 * updates only the views whose masks match. Bit 3, set by invalidateAll, is in every mask, so a
 * full rebind refreshes everything.
 */
package com.taltalia.myeditor.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ViewTagKeys;
import com.taltalia.myeditor.router.community.publish.VideoUploadAndShareInfo;
import com.taltalia.myeditor.sns.ui.SnsShareListView;
import com.taltalia.myeditor.xyui.RoundedRelativeLayout;

public class ShareSheetBindingImpl extends ShareSheetBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the title (slot 4) and back button (slot 5) are found by id. Slots 1 to 3 are found by
     * their binding tags, which the constructor clears, and slot 0 is the root.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    
    static {
        viewIdToIndex.put(R.id.tvShareTitle, 4);
        viewIdToIndex.put(R.id.btnBack, 5);
    }
    // views
    private final ConstraintLayout rootLayout;
    // bit 0: shareInfo, bit 2: shareLayoutBottom, bit 3: full rebind requested
    private long dirtyFlags = -1L;

    public ShareSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdToIndex) );
    }
    private ShareSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must follow the base constructor: slot 5 is the back button, 1 the cover
        // image, 3 the share layout, 2 the list and 4 the title.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (DynamicLoadingImageView) bindings[1]
            , (RoundedRelativeLayout) bindings[3]
            , (SnsShareListView) bindings[2]
            , (AppCompatTextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find these three views.
        this.coverImage.setTag(null);
        this.shareLayout.setTag(null);
        this.shareList.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 3. Because the masks 0x9 and 0xc both include it, the next pass
                // rewrites the cover and both margins.
                dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Values are matched against ids in ViewTagKeys, and an unknown id returns false with no
        // state changed. The int casts unbox their argument, so passing null for either offset
        // throws.
        if (ViewTagKeys.info == variableId) {
            setShareInfo((VideoUploadAndShareInfo) variable);
        }
        else if (ViewTagKeys.adLayoutBottom == variableId) {
            setAdLayoutBottom((int) variable);
        }
        else if (ViewTagKeys.shareLayoutBottom == variableId) {
            setShareLayoutBottom((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareLayoutBottom(int shareLayoutBottom) {
        // Bit 2 (0x4) selects only the margin block. For example, after setShareLayoutBottom(40)
        // alone the flags are 0x4. Since 0x4 & 0x9 is 0, the cover is left alone; since 0x4 & 0xc
        // is 4, both views get a bottom margin of 40.
        this.shareLayoutBottom = shareLayoutBottom;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ViewTagKeys.shareLayoutBottom);
        super.requestRebind();
    }
    @Override
    public void setAdLayoutBottom(int adLayoutBottom) {
        // Only stores the value. No dirty bit is set, no property change is sent and no rebind is
        // requested.
        this.adLayoutBottom = adLayoutBottom;
    }
    @Override
    public void setShareInfo(VideoUploadAndShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners for the info property are told at once, but the views change only when
        // executeBindings later runs.
        notifyPropertyChanged(ViewTagKeys.info);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter that runs during the pass
            // therefore sets fresh bits that survive for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VideoUploadAndShareInfo shareInfo = this.shareInfo;
        
        int shareLayoutBottom = this.shareLayoutBottom;
        java.lang.String shareInfoVideoCoverPath = null;

        if ((dirtyFlags & 0x9L) != 0) {

                // With no share info the path stays null, and setImageUri receives that null.
                if (shareInfo != null) {
                    // read shareInfo.videoCoverPath
                    shareInfoVideoCoverPath = shareInfo.videoCoverPath;
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindingAdapters.setImageUri(this.coverImage, shareInfoVideoCoverPath);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The same offset is applied to both the share layout and the list.
            ViewBindingAdapters.setBottomMargin(this.shareLayout, shareLayoutBottom);
            ViewBindingAdapters.setBottomMargin(this.shareList, shareLayoutBottom);
        }
    }
}
