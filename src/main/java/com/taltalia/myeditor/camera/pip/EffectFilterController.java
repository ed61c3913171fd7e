/*
 * Maps a filter level from 1 to 21 onto a value of one engine effect property and sends it to the
 * camera presenter. initValueTable reads the property's range from the engine into a 21-entry
 * table shared by all instances. setFilterLevel clamps the level, looks up its value, sends it as
 * a QFilterParam and saves the level through CameraEngineManager.
 */
package com.taltalia.myeditor.camera.pip;

import com.pririvex.engine.QFilterParam;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.myeditor.template.effect.EffectMgr;

import xiaoying.engine.base.QStyle;

public class EffectFilterController {

    /**
     * Defaults until initValueTable reads the property info from the engine.
     */
    private static int maxValue = 100;
    private static int minValue = 0;
    private static int filterId = 0;
    /**
     * Static, so every instance shares this table and rebuilds it.
     */
    private static int[] valueTable = new int[21];
    private int filterLevel = 11;

    private CameraPresenter filterOwner;

    public EffectFilterController(CameraPresenter filterOwner) {
        this.filterOwner = filterOwner;
        initValueTable();
    }

    private void initValueTable() {
        QStyle.QEffectPropertyInfo[] propertyInfos = null;
        int effectValue = 0;
        try {
            for (int i = 0; i < valueTable.length; i++) {
                valueTable[0] = 0;
            }

            propertyInfos = QStyle.getIEPropertyInfo(
                    EngineContext.getEngine(),
                    4899916394580672513L);

            if (propertyInfos != null && propertyInfos.length > 0) {
                maxValue = propertyInfos[0].max_value;
                minValue = propertyInfos[0].min_value;
                filterId = propertyInfos[0].id;

                int startValue = 0;
                // The span is cut into 20 steps with integer division: a max of 100 gives steps of
                // 5 and entries 0, 5 … 95, 100. A max of 255 gives a step of 12, entry 19 of 228
                // and a last entry of 255.
                effectValue = (maxValue - startValue) / 20;
                valueTable[0] = 0;
                valueTable[20] = maxValue;
                for (int i = 1; i < 20; i++) {
                    valueTable[i] = startValue + i * effectValue;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reapplyFilter() {
        filterOwner.setPipEffect(
                EffectMgr.getPathById(4899916394580672513L));
        setFilterLevel(filterLevel);
    }

    public void refreshFilter() {
        filterOwner.setPipEffect(
                EffectMgr.getPathById(4899916394580672513L));
    }

    /**
     * Clears the effect and stores the default level 11 both in CameraEngineManager and locally.
     */
    public void resetFilter() {
        filterOwner.setEffect(null);
        CameraEngineManager.getInstance().saveFilterLevel(11);
        filterLevel = 11;
    }

    public void setFilterLevel(int level) {
        filterLevel = level;
        if (filterLevel > 21) {
            filterLevel = 21;
        } else if (filterLevel < 1) {
            filterLevel = 1;
        }

        QFilterParam filterParam = new QFilterParam();
        filterParam.id = filterId;
        // Level 1 reads index 0; level 11 reads index 10, which is 50 when the max is 100. The
        // value is read before the next line rebuilds the table.
        int value = valueTable[filterLevel - 1];

        initValueTable();

        filterParam.value = value;
        filterOwner.setFilterParam(filterParam);

        CameraEngineManager.getInstance()
                .saveFilterLevel(filterLevel);
    }
}
