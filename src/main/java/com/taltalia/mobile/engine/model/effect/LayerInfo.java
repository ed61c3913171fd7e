package com.taltalia.mobile.engine.model.effect;

/** An effect's group and layer. */
public class LayerInfo {
    public int groupId;
    public float layerId;
}
