/*
 * Maps ten template layouts to the binding classes that wrap them, so the data binding runtime can
 * build a binding for an inflated view. A layout resource id is first turned into a small local
 * number through layoutTypeById. The view's tag string is then checked against the one tag
 * accepted for that layout before the matching binding class is constructed. getLayoutId runs the
 * other way, from tag string to layout resource id, through LayoutIds, and convertBrIdToString
 * looks up property names by index in PropertyNames. collectDependencies returns three further
 * mappers to be used alongside this one.
 */
package com.taltalia.myeditor.templatex.ui;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardFullBinding;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardImageBinding;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardTitleBinding;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCoverBindingImpl;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailBinding2;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailBindingImpl;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailListBinding2;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailVideoBinding;
import com.taltalia.myeditor.templatex.ui.binding.TemplateItemBindingImpl;
import com.taltalia.myeditor.templatex.ui.binding.TemplateSelectBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.dordeno.com.vivabase.DataBinderMapperImpl;

/*templatex_act_effect_detail.xml
 *templatex_act_subtitle_sticker_detail.xml
 *templatex_act_theme_detail.xml
 *templatex_act_trans_detail.xml
 *templatex_view_list_item_l.xml
 *templatex_view_list_item_s.xml
 *templatex_view_list_item_xl.xml
 *templatex_view_list_item_xs.xml
 *templatex_view_list_item_xxs.xml
 *templatex_view_font_list_item.xml
 */
public class TemplateDataBinderMapper extends DataBinderMapper {

    /**
     * Local numbers for the ten layouts start at 1 because SparseIntArray.get returns 0 for a
     * missing key, so 0 means the layout id is not one of these.
     */
    private static final int LAYOUT_TEMPLATEXACTEFFECTDETAIL = 1;
    private static final int LAYOUT_TEMPLATEXACTSUBTITLESTICKERDETAIL = 2;
    private static final int LAYOUT_TEMPLATEXACTTHEMEDETAIL = 3;
    private static final int LAYOUT_TEMPLATEXACTTRANSDETAIL = 4;
    private static final int LAYOUT_TEMPLATEXVIEWFONTLISTITEM = 5;
    private static final int LAYOUT_TEMPLATEXVIEWLISTITEML = 6;
    private static final int LAYOUT_TEMPLATEXVIEWLISTITEMS = 7;
    private static final int LAYOUT_TEMPLATEXVIEWLISTITEMXL = 8;
    private static final int LAYOUT_TEMPLATEXVIEWLISTITEMXS = 9;
    private static final int LAYOUT_TEMPLATEXVIEWLISTITEMXXS = 10;

    /**
     * Keys are R.layout resource ids and values are the local numbers above; the static block
     * below fills it once when the class loads, with exactly one entry per layout.
     */
    private static final SparseIntArray layoutTypeById = new SparseIntArray(10);

    static {
        layoutTypeById.put(R.layout.templatex_act_effect_detail,
                LAYOUT_TEMPLATEXACTEFFECTDETAIL);
        layoutTypeById.put(R.layout.templatex_act_subtitle_sticker_detail,
                LAYOUT_TEMPLATEXACTSUBTITLESTICKERDETAIL);
        layoutTypeById.put(R.layout.templatex_act_theme_detail,
                LAYOUT_TEMPLATEXACTTHEMEDETAIL);
        layoutTypeById.put(R.layout.templatex_act_trans_detail,
                LAYOUT_TEMPLATEXACTTRANSDETAIL);
        layoutTypeById.put(R.layout.templatex_view_font_list_item,
                LAYOUT_TEMPLATEXVIEWFONTLISTITEM);
        layoutTypeById.put(R.layout.templatex_view_list_item_l,
                LAYOUT_TEMPLATEXVIEWLISTITEML);
        layoutTypeById.put(R.layout.templatex_view_list_item_s,
                LAYOUT_TEMPLATEXVIEWLISTITEMS);
        layoutTypeById.put(R.layout.templatex_view_list_item_xl,
                LAYOUT_TEMPLATEXVIEWLISTITEMXL);
        layoutTypeById.put(R.layout.templatex_view_list_item_xs,
                LAYOUT_TEMPLATEXVIEWLISTITEMXS);
        layoutTypeById.put(R.layout.templatex_view_list_item_xxs,
                LAYOUT_TEMPLATEXVIEWLISTITEMXXS);
    }

    /**
     * Builds the binding for a layout with a single root view. Example:
     * R.layout.templatex_view_list_item_s maps to local number 7, so the tag must equal
     * "layout/templatex_view_list_item_s_0" and a TemplateCardTitleBinding is returned; any other
     * tag for that layout throws IllegalArgumentException. A layout id that is not in
     * layoutTypeById yields 0, skips every check and returns null, meaning this mapper does not
     * handle it.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // 0 whenever layoutId is not one of the ten layouts registered above.
        int localizedLayoutId = layoutTypeById.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The tag is needed for every known layout because it decides whether the view really
            // came from that layout; a known layout whose view has no tag cannot be bound at all.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the "_0" tag of its own layout, and the binding class it
            // returns is fixed per case, not derived from the layout name.
            switch (localizedLayoutId) {
                case LAYOUT_TEMPLATEXACTEFFECTDETAIL: {
                    if ("layout/templatex_act_effect_detail_0".equals(tag)) {
                        return new TemplateDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_act_effect_detail is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXACTSUBTITLESTICKERDETAIL: {
                    if ("layout/templatex_act_subtitle_sticker_detail_0".equals(tag)) {
                        return new TemplateDetailListBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_act_subtitle_sticker_detail is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXACTTHEMEDETAIL: {
                    if ("layout/templatex_act_theme_detail_0".equals(tag)) {
                        return new TemplateDetailVideoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_act_theme_detail is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXACTTRANSDETAIL: {
                    if ("layout/templatex_act_trans_detail_0".equals(tag)) {
                        return new TemplateDetailBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_act_trans_detail is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXVIEWFONTLISTITEM: {
                    if ("layout/templatex_view_font_list_item_0".equals(tag)) {
                        return new TemplateCardImageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_view_font_list_item is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXVIEWLISTITEML: {
                    if ("layout/templatex_view_list_item_l_0".equals(tag)) {
                        return new TemplateCardFullBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_view_list_item_l is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXVIEWLISTITEMS: {
                    if ("layout/templatex_view_list_item_s_0".equals(tag)) {
                        return new TemplateCardTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_view_list_item_s is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXVIEWLISTITEMXL: {
                    if ("layout/templatex_view_list_item_xl_0".equals(tag)) {
                        return new TemplateItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_view_list_item_xl is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXVIEWLISTITEMXS: {
                    if ("layout/templatex_view_list_item_xs_0".equals(tag)) {
                        return new TemplateCoverBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_view_list_item_xs is invalid. Received: " + tag);
                }
                case LAYOUT_TEMPLATEXVIEWLISTITEMXXS: {
                    if ("layout/templatex_view_list_item_xxs_0".equals(tag)) {
                        return new TemplateSelectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for templatex_view_list_item_xxs is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id was not found, since every case either returns or
        // throws.
        return null;
    }

    /**
     * Multi-root variant: a null or empty array returns null at once. For a known layout only the
     * first view's tag is checked, and a missing tag throws. No layout has a case here, so every
     * call that does not throw returns null, even for the ten layouts handled above.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutTypeById.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
        // The null check is needed because unboxing a missing map value would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = PropertyNames.propertyNameMap.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.syvalio.base.DataBinderMapper());
        // This unqualified DataBinderMapperImpl is the imported vivabase class, not the fully
        // qualified androidx class two lines above.
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Index-to-name table for bindable properties, holding seven entries from 0 ("_all") to 6
     * ("title"), filled once when the class first loads.
     */
    private static class PropertyNames {
        static final SparseArray<String> propertyNameMap = new SparseArray<String>(7);

        static {
            propertyNameMap.put(0, "_all");
            propertyNameMap.put(1, "from");
            propertyNameMap.put(2, "handler");
            propertyNameMap.put(3, "hasDetailCover");
            propertyNameMap.put(4, "hasSubList");
            propertyNameMap.put(5, "info");
            propertyNameMap.put(6, "title");
        }
    }

    /**
     * Tag-to-layout-id table; its ten keys are the same tags that getDataBinder accepts, so a tag
     * it accepts always resolves here to the matching layout id.
     */
    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(10);

        static {
            layoutIdMap.put("layout/templatex_act_effect_detail_0", R.layout.templatex_act_effect_detail);
            layoutIdMap.put("layout/templatex_act_subtitle_sticker_detail_0", R.layout.templatex_act_subtitle_sticker_detail);
            layoutIdMap.put("layout/templatex_act_theme_detail_0", R.layout.templatex_act_theme_detail);
            layoutIdMap.put("layout/templatex_act_trans_detail_0", R.layout.templatex_act_trans_detail);
            layoutIdMap.put("layout/templatex_view_font_list_item_0", R.layout.templatex_view_font_list_item);
            layoutIdMap.put("layout/templatex_view_list_item_l_0", R.layout.templatex_view_list_item_l);
            layoutIdMap.put("layout/templatex_view_list_item_s_0", R.layout.templatex_view_list_item_s);
            layoutIdMap.put("layout/templatex_view_list_item_xl_0", R.layout.templatex_view_list_item_xl);
            layoutIdMap.put("layout/templatex_view_list_item_xs_0", R.layout.templatex_view_list_item_xs);
            layoutIdMap.put("layout/templatex_view_list_item_xxs_0", R.layout.templatex_view_list_item_xxs);
        }
    }
}
