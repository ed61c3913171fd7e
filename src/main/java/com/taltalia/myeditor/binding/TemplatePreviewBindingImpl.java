/*
 * Binds a template preview layout. The title and intro text come from the template info, and the
 * status text comes from asking the TemplateAdUnlocker for button text for that template. Each
 * setter stores its value, sets its dirty bit, notifies property listeners and requests a rebind.
 * executeBindings then takes the bits and refreshes only the labels whose inputs changed. The
 * status label depends on both values, so its mask covers both bits, while the title and intro
 * mask covers only the template info.
 */
package com.taltalia.myeditor.binding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ViewTagKeys;
import com.taltalia.myeditor.app.school.TemplateAdUnlocker;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

public class TemplatePreviewBindingImpl extends TemplatePreviewBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 4 to 7 (pager, close icon, apply layout, progress bar) are found by id. Slots 1 to 3
     * hold the three labels, found by their binding tags, and slot 0 holds the root.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    
    static {
        viewIdToIndex.put(R.id.viewPager, 4);
        viewIdToIndex.put(R.id.imageClose, 5);
        viewIdToIndex.put(R.id.layout_apply, 6);
        viewIdToIndex.put(R.id.progress_bar, 7);
    }
    // views
    private final LinearLayout rootLayout;
    // bit 0: templateInfo, bit 1: schoolPage, bit 2: full rebind requested
    private long dirtyFlags = -1L;

    public TemplatePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root, three tagged labels and four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdToIndex) );
    }
    private TemplatePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order follows the base constructor: 5 close, 6 apply, 7 progress, 2 intro, 1
        // title, 3 status, 4 pager.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (FrameLayout) bindings[6]
            , (ProgressBar) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (ViewPager) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags that mapBindings matched for the three labels.
        this.introText.setTag(null);
        this.titleText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 2 alone. Both masks 0x5 and 0x7 contain it, so a full rebind rewrites
                // all three labels.
                dirtyFlags = 4L;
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
        // ViewTagKeys.info selects the template and ViewTagKeys.lockMgr the unlocker; any other id
        // returns false with nothing changed. A value of the wrong type fails the cast.
        if (ViewTagKeys.info == variableId) {
            setTemplateInfo((QETemplateInfo) variable);
        }
        else if (ViewTagKeys.lockMgr == variableId) {
            setSchoolPage((TemplateAdUnlocker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTemplateInfo(QETemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewTagKeys.info);
        super.requestRebind();
    }
    @Override
    public void setSchoolPage(TemplateAdUnlocker schoolPage) {
        // Sets bit 1. For example, flags of 0x2 fail the 0x5 test (0x2 & 0x5 is 0), so title and
        // intro are left alone. They pass the 0x7 test, so the status text is fetched again.
        this.schoolPage = schoolPage;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewTagKeys.lockMgr);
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
            // The bits are taken and reset under the lock, so a setter that runs mid-pass marks
            // work for the next pass rather than having it lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        QETemplateInfo templateInfo = this.templateInfo;
        java.lang.String templateInfoGetTitleFromTemplate = null;
        TemplateAdUnlocker schoolPage = this.schoolPage;
        java.lang.String templateInfoGetIntroFromTemplate = null;
        java.lang.String schoolPageGetButtonTextTemplateInfo = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null template leaves title and intro null, and those nulls are written to the
                // labels.
                if (templateInfo != null) {
                    // read templateInfo.titleFromTemplate
                    templateInfoGetTitleFromTemplate = templateInfo.getTitleFromTemplate();
                    // read templateInfo.introFromTemplate
                    templateInfoGetIntroFromTemplate = templateInfo.getIntroFromTemplate();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // This also runs when only the template changed (bit 0), so a new template
                // refreshes the status too. A null template is still passed to getButtonText,
                // while a null unlocker leaves the status null.
                if (schoolPage != null) {
                    // read schoolPage.getButtonText(templateInfo)
                    schoolPageGetButtonTextTemplateInfo = schoolPage.getButtonText(templateInfo);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.introText, templateInfoGetIntroFromTemplate);
            TextViewBindingAdapter.setText(this.titleText, templateInfoGetTitleFromTemplate);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The status label is written under the same 0x7 test that computed its text.
            TextViewBindingAdapter.setText(this.statusText, schoolPageGetButtonTextTemplateInfo);
        }
    }
}
