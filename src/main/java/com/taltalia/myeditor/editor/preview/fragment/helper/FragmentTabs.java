/*
 * Creates the four editor tab fragments once and puts them in a map keyed by int, in the insertion
 * order 0, 3, 1, 2. The map values are then copied into a list, and the list order is the order
 * the tabs are shown in. indexOfKey and keyOfIndex convert between a map key and a list position.
 * For example, key 3 maps to position 1, and position 2 maps back to key 1.
 */
package com.taltalia.myeditor.editor.preview.fragment.helper;

import com.taltalia.myeditor.editor.preview.fragment.BgmFragment;
import com.taltalia.myeditor.editor.preview.fragment.ClipEditFragment;
import com.taltalia.myeditor.editor.preview.fragment.EditorBaseFragment;
import com.taltalia.myeditor.editor.preview.fragment.SubtitleTabFragment;
import com.taltalia.myeditor.editor.preview.fragment.ThemeEditFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FragmentTabs {

    private LinkedHashMap<Integer, EditorBaseFragment> tabMap = new LinkedHashMap<>();
    private List<EditorBaseFragment> orderedTabs;
    private ThemeEditFragment themeTab;
    private BgmFragment effectTab;
    private ClipEditFragment musicTab;
    private SubtitleTabFragment subtitleTab;

    public FragmentTabs() {
        themeTab = ThemeEditFragment.newInstance();
        effectTab = BgmFragment.newInstance();
        musicTab = ClipEditFragment.newInstance();
        subtitleTab = SubtitleTabFragment.newInstance();

        // insertion order defines the tab order
        tabMap.put(0, themeTab);
        // Key 3 is inserted second, so this fragment ends up at list position 1 even though its
        // key is the largest.
        tabMap.put(3, effectTab);
        tabMap.put(1, musicTab);
        tabMap.put(2, subtitleTab);

        // The list is copied only here, so the positions reflect the map's insertion order at
        // construction time.
        orderedTabs = new ArrayList<>(tabMap.values());

    }

    public int indexOfKey(int key) {
        EditorBaseFragment tab = tabMap.get(key);
        if (tab != null) {
            return orderedTabs.indexOf(tab);
        }

        // A key that is not in the map gives 0, which is the same position as the first tab.
        return 0;
    }

    public int keyOfIndex(int index) {
        // An index outside 0..3 makes the list throw rather than fall back to 0.
        EditorBaseFragment tab = orderedTabs.get(index);
        if (tab != null) {
            // A linear scan that compares fragments by identity to find the key stored for that
            // fragment.
            for (Integer key : tabMap.keySet()) {
                EditorBaseFragment tab2 = tabMap.get(key);
                if (tab2 == tab) {
                    return key;
                }
            }
        }

        return 0;
    }

    public List<EditorBaseFragment> getOrderedTabs() {
        // Returns the live list, so changes made by a caller also change what indexOfKey reports.
        return orderedTabs;
    }

    public ThemeEditFragment getThemeTab() {
        return themeTab;
    }

    public ClipEditFragment getMusicTab() {
        return musicTab;
    }

    public SubtitleTabFragment getSubtitleTab() {
        return subtitleTab;
    }

    public BgmFragment getEffectTab() {
        return effectTab;
    }
}
