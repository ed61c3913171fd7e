/*
 * Keeps one process-wide list of gallery source categories and maps each category's type code to
 * and from its position in that list. loadCategories rebuilds the list from the gallery settings.
 * putFragment and getFragment attach a fragment to each loaded type, and selectByType and
 * setCategoryTitle update the models and redraw through the adapter given to setAdapter. All state
 * is static, so every caller of instance shares it. setAdapter must run before any call that
 * redraws, and fragments must be put after loadCategories, because it clears them.
 */
package com.weldelix.gallery.category;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.util.SparseIntArray;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.model.CategorySelectorModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GalleryCategoryManager {
    private static GalleryCategoryAdapter adapter;
    public static final GalleryCategoryManager instance;
    /**
     * Both maps are filled together by addCategory and are inverses of each other; a position here
     * is an index into categories.
     */
    private static final SparseIntArray positionToType;
    private static final SparseIntArray typeToPosition;
    private static final HashMap<Integer, Fragment> fragmentMap;
    private static final ArrayList<CategorySelectorModel> categories;

    /**
     * A position with no mapped type falls back to type 0, which selects the all-photos category.
     * Each model is marked selected only when its type matches, and every other model is cleared.
     */
    private final void refreshSelection(int position) {
        int categoryType = positionToType.get(position, 0);

        for (CategorySelectorModel category : categories) {
            category.setSelect(category.getType() == categoryType);
        }

        adapter.setNewData(categories);
        adapter.notifyDataSetChanged();
    }

    /**
     * The new position is size - 1 after the add; with only all-photos loaded, adding stock (type
     * 3) maps position 1 to type 3 and type 3 to position 1.
     */
    private final void addCategory(CategorySelectorModel selector, int type) {
        categories.add(selector);
        positionToType.put(categories.size() - 1, type);
        typeToPosition.put(type, categories.size() - 1);
    }

    private final void clearCategories() {
        categories.clear();
        positionToType.clear();
        typeToPosition.clear();
        // Fragments are cleared as well, so any put before a reload are dropped.
        fragmentMap.clear();
    }

    public final Fragment getFragment(int type) {
        Fragment it = null;
        // Returns null both for a type that was not loaded and for a loaded type with no fragment
        // put yet.
        boolean exist = typeToPosition.indexOfKey(type) >= 0;
        if (exist) {
            it = fragmentMap.get(type);
        }

        return it;
    }

    public final int getPosition(int type) {
        // An unknown type returns 0, which after loadCategories is the all-photos position.
        return typeToPosition.get(type, 0);
    }

    /**
     * With stock and Giphy enabled, the list holds types [0, 3, 1], so selectByType(1) finds
     * position 2, which maps back to type 1 and selects only the Giphy model.
     */
    public final void selectByType(int type) {
        this.refreshSelection(typeToPosition.get(type, 0));
    }

    /**
     * Type 0 and any unlisted type share the default name.
     */
    public final String getCategoryName(int type) {
        switch(type) {
            default:
            case 0:
                return "本地相册";
            case 1:
                return "Giphy";
            case 2:
                return "Google_photo";
            case 3:
                return "素材库";
            case 4:
                return "eeyeful";
        }
    }

    public final void setAdapter(GalleryCategoryAdapter adapter) {
        GalleryCategoryManager.adapter = adapter;
    }

    public final void setCategoryTitle(String title, int type) {
        // For a type that was not loaded, getPosition gives 0, so the first category is renamed;
        // with an empty list, get throws IndexOutOfBoundsException.
        int pos = this.getPosition(type);
        categories.get(pos).setTitle(title);
        adapter.notifyDataSetChanged();
    }

    public final List<Fragment> getFragments() {
        // Values come out in HashMap order, not in category position order.
        Collection<Fragment> fragments = fragmentMap.values();
        return CollectionsKt.toList(fragments);
    }

    public final void putFragment(int type, Fragment fragment) {
        // A fragment for a type that loadCategories did not add is ignored.
        boolean exist = typeToPosition.indexOfKey(type) >= 0;
        if (exist) {
            fragmentMap.put(type, fragment);
        }

    }

    public final ArrayList<CategorySelectorModel> getCategories() {
        // Returns the live list itself; adding or removing through it bypasses the two position
        // maps.
        return categories;
    }

    /**
     * Everything is cleared first, including stored fragments. All-photos is always added first at
     * position 0, and the other categories are appended only when the settings allow them, so the
     * positions of stock and Giphy depend on which flags are on.
     */
    public final void loadCategories(Context context) {
        this.clearCategories();
        String all = context.getResources().getString(R.string.xy_module_home_album_select_all_photos);

        this.addCategory(new CategorySelectorModel(0, true, true, all, R.drawable.gallery_category_all_photo_select_icon, R.drawable.gallery_category_all_photo_unselect_icon, R.drawable.gallery_category_all_photo_down_arrow_select, R.drawable.gallery_category_all_photo_down_arrow_unselect, R.drawable.gallery_category_item_select_bg, R.drawable.gallery_category_item_unselect_bg, R.color.gallery_component_color, R.color.gallery_grey_800, false), 0);
        GalleryManager client = GalleryManager.getInstance();
        GalleryConfig config = client.getGallerySettings();
        if (config.isEeyefulEnabled()) {
            String name = context.getResources().getString(R.string.xy_eeyeful_title_text);
            // Built but not added to the category list
            new CategorySelectorModel(4, false, false, name, R.drawable.gallery_category_eeyeful_select_icon, R.drawable.gallery_category_eeyeful_unselect_icon, 0, 0, R.drawable.gallery_category_item_select_bg, R.drawable.gallery_category_item_unselect_bg, R.color.gallery_component_color, R.color.gallery_grey_800, true);
        }

        client = GalleryManager.getInstance();
        config = client.getGallerySettings();
        // When local-album-only is set, the list ends with all-photos alone.
        if (!config.isLocalAlbumOnly()) {
            client = GalleryManager.getInstance();
            config = client.getGallerySettings();
            if (config.isStockEnabled()) {
                String name = context.getResources().getString(R.string.xy_module_home_album_select_stock);
                this.addCategory(new CategorySelectorModel(3, false, false, name, R.drawable.gallery_category_stock_select_icon, R.drawable.gallery_category_stock_unselect_icon, 0, 0, R.drawable.gallery_category_item_select_bg, R.drawable.gallery_category_item_unselect_bg, R.color.gallery_component_color, R.color.gallery_grey_800, false), 3);
            }

            client = GalleryManager.getInstance();
            config = client.getGallerySettings();
            if (config.isGiphyEnabled()) {
                String name = context.getResources().getString(R.string.xy_module_home_album_select_giphy);
                this.addCategory(new CategorySelectorModel(1, false, false, name, R.drawable.gallery_icon_giphy_selected, R.drawable.gallery_icon_giphy_unselect, 0, 0, R.drawable.gallery_category_item_select_bg, R.drawable.gallery_category_item_unselect_bg, R.color.gallery_component_color, R.color.gallery_grey_800, false), 1);
            }

            client = GalleryManager.getInstance();
            config = client.getGallerySettings();
            if (config.isGooglePhotoEnabled()) {
                String name = context.getResources().getString(R.string.xy_module_home_album_select_google_photo);
                // Built but not added to the category list
                new CategorySelectorModel(2, false, false, name, R.drawable.gallery_icon_google_photo_selected, R.drawable.gallery_icon_google_photo_unselect, 0, 0, R.drawable.gallery_category_item_select_bg, R.drawable.gallery_category_item_unselect_bg, R.color.gallery_component_color, R.color.gallery_grey_800, false);
            }
        }

    }

    private GalleryCategoryManager() {
    }

    static {
        instance = new GalleryCategoryManager();
        positionToType = new SparseIntArray();
        typeToPosition = new SparseIntArray();
        fragmentMap = new HashMap<>();
        categories = new ArrayList<>();
    }
}
