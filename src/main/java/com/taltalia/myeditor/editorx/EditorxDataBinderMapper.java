/*
 * Maps Android data-binding layouts and binding ids to their generated binding classes for this
 * module. A static table turns resource layout ids into local codes 1 to 4. getDataBinder then
 * checks that the view's tag names the same layout before it builds a binding. getLayoutId does
 * the reverse lookup from a tag string to a resource id, and convertBrIdToString turns a numeric
 * binding id into its name. collectDependencies lists the other mappers to consult for layouts
 * this one does not know.
 */
package com.taltalia.myeditor.editorx;

import com.syvalio.base.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.taltalia.myeditor.editorx.databinding.EditorFbStoryDurationTabLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.dordeno.com.vivabase.DataBinderMapperImpl;

public class EditorxDataBinderMapper extends DataBinderMapper {

    private static final int LAYOUT_EDITFACEBOOKACT = 1;

    private static final int LAYOUT_EDITFACEBOOKACT1 = 2;

    private static final int LAYOUT_EDITFACEBOOKFILTERTAB = 3;

    private static final int LAYOUT_EDITORXFBSTORYDURATIONTABLAYOUT = 4;

    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
     * "not ours".
     */
    private static final SparseIntArray layoutIdSet = new SparseIntArray(4);

    static {
        layoutIdSet.put(com.taltalia.myeditor.R.layout.edit_facebook_act, LAYOUT_EDITFACEBOOKACT);
        layoutIdSet.put(com.taltalia.myeditor.R.layout.edit_facebook_act1, LAYOUT_EDITFACEBOOKACT1);
        layoutIdSet.put(com.taltalia.myeditor.R.layout.edit_facebook_filter_tab, LAYOUT_EDITFACEBOOKFILTERTAB);
        layoutIdSet.put(com.taltalia.myeditor.R.layout.editorx_fb_story_duration_tab_layout, LAYOUT_EDITORXFBSTORYDURATIONTABLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, the edit_facebook_act resource id gives 1, and any id outside the table
        // gives 0 and falls through to return null.
        int localizedLayoutId = layoutIdSet.get(layoutId);
        if(localizedLayoutId > 0) {
            // A view of a known layout must carry a tag. A missing tag is a hard error rather than
            // a null result.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_EDITFACEBOOKACT: {
                    // The expected tag is "layout/" plus the layout name plus "_0". A view of the
                    // right layout carrying any other tag throws IllegalArgumentException instead
                    // of returning null.
                    if ("layout/edit_facebook_act_0".equals(tag)) {
                        return new com.taltalia.myeditor.editorx.databinding.EditorRelativeRootBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_facebook_act is invalid. Received: " + tag);
                }
                case  LAYOUT_EDITFACEBOOKACT1: {
                    if ("layout/edit_facebook_act1_0".equals(tag)) {
                        return new com.taltalia.myeditor.editorx.databinding.EditFacebookAct1BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_facebook_act1 is invalid. Received: " + tag);
                }
                case  LAYOUT_EDITFACEBOOKFILTERTAB: {
                    if ("layout/edit_facebook_filter_tab_0".equals(tag)) {
                        return new com.taltalia.myeditor.editorx.databinding.EditFacebookFilterTabBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_facebook_filter_tab is invalid. Received: " + tag);
                }
                case  LAYOUT_EDITORXFBSTORYDURATIONTABLAYOUT: {
                    if ("layout/editorx_fb_story_duration_tab_layout_0".equals(tag)) {
                        return new EditorFbStoryDurationTabLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for editorx_fb_story_duration_tab_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from the table, which tells the caller this mapper
        // has no binding for them.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty view array returns null before any lookup.
        if(view == null || view.length == 0) {
            return null;
        }
        //Check for tag
        int localizedLayoutId = layoutIdSet.get(layoutId);
        // Only the first view is examined. For a known layout a missing tag throws, and otherwise
        // the method returns null whether or not the layout is known.
        if(localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both map to 0, so callers never see a null Integer being
        // unboxed.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids outside 0 to 6, so unknown ids come back as null.
        String tmpVal = BindingIdNames.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // A new list is built on every call. It holds four mapper instances in the order they are
        // added.
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(4);
        result.add(new xiaoying.dordeno.com.vivabase.DataBinderMapperImpl());
        result.add(new com.taltalia.myeditor.templatex.ui.TemplateDataBinderMapper());
        result.add(new com.syvalio.base.DataBinderMapper());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    private static class LayoutIdMap {

        /**
         * The keys are the same tag strings that getDataBinder checks, and each maps back to the
         * resource layout id.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(4);

        static {
            layoutIds.put("layout/edit_facebook_act_0", com.taltalia.myeditor.R.layout.edit_facebook_act);
            layoutIds.put("layout/edit_facebook_act1_0", com.taltalia.myeditor.R.layout.edit_facebook_act1);
            layoutIds.put("layout/edit_facebook_filter_tab_0", com.taltalia.myeditor.R.layout.edit_facebook_filter_tab);
            layoutIds.put("layout/editorx_fb_story_duration_tab_layout_0", com.taltalia.myeditor.R.layout.editorx_fb_story_duration_tab_layout);
        }
    }

    private static class BindingIdNames {

        /**
         * Index 0 is "_all". The other names sit at ids 1 to 6 in alphabetical order.
         */
        static final SparseArray<String> brIdNames = new SparseArray<String>(7);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "from");
            brIdNames.put(2, "handler");
            brIdNames.put(3, "hasDetailCover");
            brIdNames.put(4, "hasSubList");
            brIdNames.put(5, "info");
            brIdNames.put(6, "title");
        }
    }
}
