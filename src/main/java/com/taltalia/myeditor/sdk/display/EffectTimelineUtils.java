/*
 * Trims and re-applies the timeline effects of the storyboard held by a ModifyContext, and orders
 * effects by start position. trimOverlaps walks each layer's effects in iteration order and
 * shortens any effect that runs into the next one or past maxLength. It passes each shortened
 * effect to addModelByLength, which sends effects under 500 to addShortToTrack and the rest to
 * addToTrack. Both look the effect up in the storyboard by unique id and group id, run an engine
 * command and record the model in the caller's list. The sort methods build the start-ordered
 * sequences whose neighbour order trimOverlaps compares, groupEffectsByType collects effect lists
 * from the storyboard, and the last four public methods only delegate.
 */
package com.taltalia.myeditor.sdk.display;

import android.text.TextUtils;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.LayerInfo;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.model.editor.IndexInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EffectTimelineUtils {

    /**
     * Returns false and adds nothing to fillInList when the model has no unique id, or when
     * getEffectIndex finds no effect with that id in indexInfo.groupId and returns a negative
     * index.
     */
    private static boolean addToTrack(ModifyContext modifyContext, List<EffectDataModel> fillInList, IndexInfo indexInfo, EffectDataModel model) {
        if (TextUtils.isEmpty(model.getUniqueId())) {
            return false;
        } else {
            int index = com.taltalia.mobile.engine.helper.EngineHelper.getEffectIndex(modifyContext.getStoryboard(), model.getUniqueId(), indexInfo.groupId);
            if (index < 0) {
                return false;
            } else {
                // The model joins fillInList once the lookup succeeds, even if EffectOperateRange
                // reports failure, so the list holds every effect that was tried while the return
                // value tells whether it applied.
                boolean result = (new EffectOperateRange(index, model, null)).execute(modifyContext);
                fillInList.add(model);
                return result;
            }
        }
    }

    // Effects shorter than 500 ms go to the short list, the others to the regular one
    private static boolean addModelByLength(ModifyContext modifyContext, List<EffectDataModel> fillInList, List<EffectDataModel> fillInShortList, IndexInfo index, EffectDataModel model) {
        // Any null argument, or a model without a destination range, gives false before any lookup
        // is made.
        if (modifyContext != null && fillInList != null && index != null && model != null && model.getDestRange() != null) {
            // A length of -1 is read as the whole storyboard duration, so on a 2000-long
            // storyboard such a range counts as 2000 and goes to addToTrack.
            int timeLeng = model.getDestRange().getmTimeLength() == -1 ? modifyContext.getStoryboard().getDuration() : model.getDestRange().getmTimeLength();
            return timeLeng < 500 ? addShortToTrack(modifyContext, fillInShortList, index, model) : addToTrack(modifyContext, fillInList, index, model);
        } else {
            return false;
        }
    }

    // Within each layer, cuts an effect where the next one starts, or at maxLength, and re-applies it
    public static boolean trimOverlaps(ModifyContext modifyContext, Map<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> infos, List<EffectDataModel> fillInList, List<EffectDataModel> fillInShortList, int maxLength) {
        // Returns false without touching anything if modifyContext, infos or fillInList is null or
        // maxLength is negative; the LayerInfo keys are never read, only each layer's entries.
        if (modifyContext != null && infos != null && fillInList != null && maxLength >= 0) {
            Iterator<Map.Entry<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>>> iterator = infos.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> entry = iterator.next();
                LinkedHashMap<EffectDataModel, IndexInfo> group = entry.getValue();
                EffectDataModel preM = null;
                IndexInfo preIndex = null;
                int currIndex = 0;
                // Each entry is compared only with the one just before it in iteration order, so
                // overlaps are found only between neighbours; the layer map needs start order, as
                // sortMapByPosition builds it.
                Iterator<Map.Entry<EffectDataModel, IndexInfo>> groupIterator = group.entrySet().iterator();

                while (groupIterator.hasNext()) {
                    Map.Entry<EffectDataModel, IndexInfo> model = groupIterator.next();
                    EffectDataModel m = model.getKey();
                    IndexInfo index = model.getValue();
                    // A null model, null IndexInfo or missing range stops the whole walk with
                    // false, and changes already made to earlier entries and layers stay in place.
                    if (m == null || index == null || m.getDestRange() == null) {
                        return false;
                    }

                    // The first entry in each layer is cut at maxLength if it runs past it, then
                    // becomes the previous one for the next comparison.
                    if (currIndex == 0) {
                        ++currIndex;
                        VeRange firstRange = m.getDestRange();
                        int firstLen = firstRange.getmTimeLength() == -1 ? modifyContext.getStoryboard().getDuration() : firstRange.getmTimeLength();
                        if (firstRange.getmPosition() + firstLen > maxLength) {
                            // With maxLength 10000, a first effect at 8000 with length 4000 ends
                            // at 12000, so it is cut to 10000 - 8000 = 2000 and re-applied.
                            firstRange.setmTimeLength(maxLength - firstRange.getmPosition());
                            addModelByLength(modifyContext, fillInList, fillInShortList, index, m);
                        }
                        preM = m;
                        preIndex = index;
                    } else {
                        VeRange preRange = preM.getDestRange();
                        VeRange range = m.getDestRange();
                        int preLen = preRange.getmTimeLength() == -1 ? modifyContext.getStoryboard().getDuration() : preRange.getmTimeLength();
                        int currLen = range.getmTimeLength() == -1 ? modifyContext.getStoryboard().getDuration() : range.getmTimeLength();
                        int prePosition = preRange.getmPosition();
                        int currPosition = range.getmPosition();
                        // Overlap means the previous effect starts strictly earlier and ends after
                        // this one starts; with the previous at 0, length 5000, and this one at
                        // 3000, 0 + 5000 > 3000, so the previous is cut to 3000. Equal start
                        // positions never count as overlap.
                        if (currIndex > 0 && preRange.getmPosition() < range.getmPosition() && prePosition + preLen > range.getmPosition()) {
                            // If this effect starts beyond maxLength, the previous is cut at
                            // maxLength instead: with maxLength 10000, the previous at 9000 and
                            // this one at 11000, the previous becomes 1000 long.
                            if (range.getmPosition() > maxLength) {
                                preRange.setmTimeLength(maxLength - preRange.getmPosition());
                            } else {
                                preRange.setmTimeLength(range.getmPosition() - preRange.getmPosition());
                            }

                            // The shortened previous effect is re-applied, and the boolean result
                            // of that is ignored.
                            addModelByLength(modifyContext, fillInList, fillInShortList, preIndex, preM);
                        }

                        // This effect gets the same maxLength cut as the first one, then becomes
                        // the previous one, so a later overlap can shorten it again and re-apply
                        // it a second time.
                        if (currIndex > 0 && currPosition + currLen > maxLength) {
                            range.setmTimeLength(maxLength - range.getmPosition());
                            addModelByLength(modifyContext, fillInList, fillInShortList, index, m);
                        }

                        ++currIndex;
                        preM = m;
                        preIndex = index;
                    }
                }
            }

            // True means every layer was walked, not that each re-apply succeeded.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same lookup and failure cases as addToTrack, but runs a RemoveEffectCommand on the
     * found index and records the model in the list it is given, which is fillInShortList when
     * called from addModelByLength.
     */
    private static boolean addShortToTrack(ModifyContext modifyContext, List<EffectDataModel> fillInList, IndexInfo indexInfo, EffectDataModel model) {
        if (TextUtils.isEmpty(model.getUniqueId())) {
            return false;
        } else {
            int index = com.taltalia.mobile.engine.helper.EngineHelper.getEffectIndex(modifyContext.getStoryboard(), model.getUniqueId(), indexInfo.groupId);
            if (index < 0) {
                return false;
            } else {
                boolean result = (new RemoveEffectCommand(index, model)).execute(modifyContext);
                fillInList.add(model);
                return result;
            }
        }
    }

    // Each pass picks the not yet taken entry with the smallest start position
    public static LinkedHashMap<EffectDataModel, IndexInfo> sortMapByPosition(LinkedHashMap<EffectDataModel, IndexInfo> infos) {
        // Returns the argument itself when it is null or empty, or when any key or its range is
        // null. Otherwise it returns a new map in ascending start position, built in one pass over
        // all entries per element, so the cost grows with the square of the size.
        if (infos != null && infos.size() != 0) {
            int size = infos.size();
            LinkedHashMap<EffectDataModel, IndexInfo> result = new LinkedHashMap<>();
            EffectDataModel temM = null;
            IndexInfo idnex = null;
            int temPosition = 2147483647;

            for (int i = 0; i < size; ++i) {
                Iterator<Map.Entry<EffectDataModel, IndexInfo>> iterator = infos.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<EffectDataModel, IndexInfo> info = iterator.next();
                    IndexInfo idInfo = info.getValue();
                    EffectDataModel m = info.getKey();
                    if (m == null || m.getDestRange() == null) {
                        return infos;
                    }

                    // A candidate must start strictly earlier than the best so far and not be
                    // taken yet, so among equal starts the first one met wins and the rest follow
                    // in later passes. For starts 300, 100, 200, the passes pick 100, then 200,
                    // then 300.
                    if (m.getDestRange().getmPosition() != temPosition && m.getDestRange().getmPosition() < temPosition && result.get(m) == null) {
                        temPosition = m.getDestRange().getmPosition();
                        temM = m;
                        idnex = idInfo;
                    }

                    // At the last entry of a pass the choice is appended and the state is reset to
                    // the Integer.MAX_VALUE sentinel, so the next pass starts fresh.
                    if (!iterator.hasNext() && temM != null) {
                        result.put(temM, idnex);
                        temM = null;
                        idnex = null;
                        temPosition = 2147483647;
                    }
                }
            }

            return result;
        } else {
            return infos;
        }
    }

    // Each pass picks the not yet taken model with the smallest start position
    public static List<EffectDataModel> sortListByPosition(List<EffectDataModel> ljs) {
        // Returns the argument itself when it is null or empty or holds a null model or range;
        // otherwise a new list in ascending start position, with one model chosen per pass as in
        // sortMapByPosition.
        if (ljs != null && ljs.size() != 0) {
            List<EffectDataModel> result = new ArrayList<>();
            EffectDataModel temM = null;
            int temPosition = 2147483647;

            for (int i = 0; i < ljs.size(); ++i) {
                for (int j = 0; j < ljs.size(); ++j) {
                    EffectDataModel m = ljs.get(j);
                    if (m == null || m.getDestRange() == null) {
                        return ljs;
                    }

                    // Taken models are skipped through result.contains, which compares with
                    // equals; ties go to the lowest index.
                    if (m.getDestRange().getmPosition() != temPosition && m.getDestRange().getmPosition() < temPosition && !result.contains(m)) {
                        temPosition = m.getDestRange().getmPosition();
                        temM = m;
                    }

                    if (j == ljs.size() - 1 && temM != null) {
                        result.add(temM);
                        temPosition = 2147483647;
                    }
                }
            }

            return result;
        } else {
            return ljs;
        }
    }

    /**
     * Gathers the effect lists for group numbers 8, 20, 6, 3 and 40 into a raw HashMap keyed by
     * that number, and returns whatever EffectRangeUtils.dealList makes of it.
     */
    public static Map<Integer, LinkedHashMap<EffectDataModel, Integer>> groupEffectsByType(ModifyContext modifyContext) {
        if (modifyContext == null) {
            return null;
        } else {
            HashMap result = new HashMap<>();
            ArrayList<EffectDataModel> movieFxModelList = com.taltalia.mobile.engine.helper.EngineHelper.getEffectList(modifyContext.getStoryboard(), 8);
            // A null list for any group ends the method with null, so dealList never sees a
            // partial map.
            if (movieFxModelList == null) {
                return null;
            } else {
                result.put(8, movieFxModelList);
                ArrayList<EffectDataModel> watermarkFxModelList = com.taltalia.mobile.engine.helper.EngineHelper.getEffectList(modifyContext.getStoryboard(), 20);
                if (watermarkFxModelList == null) {
                    return null;
                } else {
                    result.put(20, watermarkFxModelList);
                    ArrayList<EffectDataModel> filterFxModelList = com.taltalia.mobile.engine.helper.EngineHelper.getEffectList(modifyContext.getStoryboard(), 6);
                    if (filterFxModelList == null) {
                        return null;
                    } else {
                        result.put(6, filterFxModelList);
                        ArrayList<EffectDataModel> backgroundFxModelList = com.taltalia.mobile.engine.helper.EngineHelper.getEffectList(modifyContext.getStoryboard(), 3);
                        if (backgroundFxModelList == null) {
                            return null;
                        } else {
                            result.put(3, backgroundFxModelList);
                            ArrayList<EffectDataModel> overlayFxModelList = com.taltalia.mobile.engine.helper.EngineHelper.getEffectList(modifyContext.getStoryboard(), 40);
                            if (overlayFxModelList == null) {
                                return null;
                            } else {
                                result.put(40, overlayFxModelList);
                                return EffectRangeUtils.dealList(result);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Same as groupEffectsByType: the timeline effects of every layer, keyed by layer. */
    public static Map<Integer, LinkedHashMap<EffectDataModel, Integer>> getAllLayerEffects(ModifyContext modifyContext) {
        // Null here means a null context or a group whose list came back null.
        return groupEffectsByType(modifyContext);
    }

    /** Same as trimOverlaps: cuts overlapping effects of each layer and re-applies them. */
    public static boolean refreshLayerEffects(ModifyContext modifyContext, Map<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> infos, List<EffectDataModel> fillInList, List<EffectDataModel> fillInShortList, int maxLength) {
        return trimOverlaps(modifyContext, infos, fillInList, fillInShortList, maxLength);
    }

    /** Same as sortMapByPosition. */
    public static LinkedHashMap<EffectDataModel, IndexInfo> sortByStartPos(LinkedHashMap<EffectDataModel, IndexInfo> infos) {
        return sortMapByPosition(infos);
    }

    /** Same as sortListByPosition. */
    public static List<EffectDataModel> sortByPosition(List<EffectDataModel> models) {
        return sortListByPosition(models);
    }
}
