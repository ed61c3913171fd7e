/*
 * Abstract base that holds settings shared by editor objects: a path, rotation, frame and bit
 * rate, size, timestamp, a string property bag and an Android Handler for events. The shown
 * methods only store and return these fields; only setRotation checks its input.
 */
package com.taltalia.myeditor.sdk.setting;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class AbstractEditorSettings {
    /**
     * String-to-string map with an initial capacity of 64. Setting a name again overwrites the
     * earlier value.
     */
    public static class PropertyBag {
        private HashMap<String, String> map;
        public PropertyBag() {
            map = new HashMap<>(64);
        }

        public String get(String name) {
            return map.get(name);
        }

        /**
         * Returns 0 when the value is missing, empty or not an integer. For example, "12" gives
         * 12, while "abc" and "" both give 0, so a result of 0 cannot be told apart from a stored
         * "0".
         */
        public int getInt(String name) {
            String value = get(name);
            if (TextUtils.isEmpty(value))
                return 0;
            int ret = 0;
            try {
                ret = Integer.parseInt(value);
            } catch (Exception e) {
            }
            return ret;
        }

        public void set(String name, String value) {
            map.put(name, value);
        }
    }

    protected int status = 0;
    protected long timestamp = 0;
    protected String path = null;
    protected PropertyBag properties = new PropertyBag();
    protected Object tag = null;
    protected Object payload = null;
    protected Handler mEventHandler = null;

    protected int rotation = 0; //0,90,180,270

    protected int frameRate = 90;

    protected int bitRate = 90;

    protected int width = 0;
    protected int height = 0;

    public int setPath(String path) {
        this.path = path;
        return 0;
    }

    public int setRotation(int rotation) {
        // Reduces the angle mod 360, then keeps it only if it is a right angle; otherwise the
        // previous rotation stays. It returns 0 either way. For example, 450 becomes 90 and is
        // stored, 45 is ignored, and -90 stays -90 under Java's % and is ignored.
        rotation %= 360;
        if (rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270)
            this.rotation = rotation;
        return 0;
    }

    /**
     * No range check is made. Unlike setPath and setRotation, this returns the value it was given
     * rather than 0.
     */
    public int setFrameRate(int rate) {
        frameRate = rate;
        return rate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * Replaces the bag reference instead of copying entries into it. Later changes to a previously
     * fetched bag no longer reach this object, and passing null makes getProperties return null.
     */
    public void setProperties(PropertyBag bag) {
        this.properties = bag;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getRotation() {
        return rotation;
    }

    public void setEventHandler(Handler handler) {
        this.mEventHandler = handler;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getDuration() {
        return 0;
    }

    public PropertyBag getProperties() {
        return this.properties;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
