/*
 * Stores KitClipAttribute and KitEffectAttribute objects on engine clips and effects as user-data
 * properties, and reads them back. Each save turns the object into JSON with Gson, appends one
 * zero byte and sets the bytes as a property. Each read takes that property, drops the last byte
 * and parses the JSON. When a read cannot produce an object it returns a fresh default one, so a
 * caller with a non-null clip or effect always gets an attribute back, never null.
 */
package com.taltalia.mobile.engine.kit;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QUserData;

import com.google.gson.Gson;

public class KitClipUtils {

    /** Stores the attribute on the clip (as saveClipAttribute); nothing without a clip or attribute. */
    public static void applyAttribute(KitClipAttribute attribute, QClip clip) {
        if (attribute == null || clip == null) {
            return;
        }
        saveClipAttribute(attribute, clip);
    }

    /**
     * The array is grown by one so the text ends in a zero byte, which getClipAttribute cuts off
     * again with dataLen - 1. For example, 20 bytes of JSON become a 21-byte array whose last byte
     * is 0.
     */
    public static void saveClipAttribute(KitClipAttribute attribute, QClip clip) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(attribute);
        QUserData userData = new QUserData(1);
        byte[] bytes = jsonStr.getBytes();
        int length = bytes.length;
        bytes = Arrays.copyOf(bytes, length + 1);
        bytes[length] = 0;
        userData.setUserData(bytes);
        // Clips and effects are stored under different property ids, and the getters read the same
        // ids, so an id must be changed on both sides together.
        clip.setProperty(12296, userData);
        Log.e("TestRatio : "," setClipProData kitClipAttribute isPropRatioSelected = " + attribute.isPropRatioSelected());
    }

    /**
     * Uses the same encoding as saveClipAttribute, under the effect property id that
     * getEffectAttribute reads. The effect must not be null, because this method has no guard like
     * applyAttribute's.
     */
    public static void saveEffectAttribute(KitEffectAttribute attribute, QEffect effect) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(attribute);
        QUserData userData = new QUserData(1);
        byte[] bytes = jsonStr.getBytes();
        int length = bytes.length;
        bytes = Arrays.copyOf(bytes, length + 1);
        bytes[length] = 0;
        userData.setUserData(bytes);
        effect.setProperty(4101, userData);
    }

    /**
     * Returns a new default attribute when the property is not user data, holds no bytes, decodes
     * to empty text or fails to parse. The clip itself must not be null.
     */
    public static KitClipAttribute getClipAttribute(QClip clip) {
        Object property = clip.getProperty(12296);
        if(property instanceof QUserData) {
            QUserData userData = (QUserData)property;
            if(userData.getUserDataLength() > 0 && userData.getUserData() != null) {
                byte[] bytes = userData.getUserData();
                // Leaves off the final byte, which is the zero appended on save.
                String jsonStr = new String(Arrays.copyOf(bytes, userData.dataLen - 1));
                if(TextUtils.isEmpty(jsonStr)) {
                    return new KitClipAttribute();
                } else {
                    try {
                        Gson gson = new Gson();
                        KitClipAttribute kitClipAttribute = gson.fromJson(jsonStr, KitClipAttribute.class);
                        Log.e("TestRatio : "," getClipKitData kitClipAttribute isPropRatioSelected = " + kitClipAttribute.isPropRatioSelected());
                        return kitClipAttribute == null ? new KitClipAttribute() : kitClipAttribute;
                    } catch (Exception e) {
                        return new KitClipAttribute();
                    }
                }
            } else {
                return new KitClipAttribute();
            }
        } else {
            return new KitClipAttribute();
        }
    }

    /**
     * Works like getClipAttribute but for effects, with the same fallbacks to a default
     * KitEffectAttribute.
     */
    public static KitEffectAttribute getEffectAttribute(QEffect effect) {
        Object property = effect.getProperty(4101);
        if(property instanceof QUserData) {
            QUserData userData = (QUserData)property;
            if(userData.getUserDataLength() > 0 && userData.getUserData() != null) {
                byte[] bytes = userData.getUserData();
                String jsonStr = new String(Arrays.copyOf(bytes, userData.dataLen - 1));
                if(TextUtils.isEmpty(jsonStr)) {
                    return new KitEffectAttribute();
                } else {
                    try {
                        Gson gson = new Gson();
                        KitEffectAttribute effectAttribute = gson.fromJson(jsonStr, KitEffectAttribute.class);
                        return effectAttribute == null ? new KitEffectAttribute() : effectAttribute;
                    } catch (Exception e) {
                        return new KitEffectAttribute();
                    }
                }
            } else {
                return new KitEffectAttribute();
            }
        } else {
            return new KitEffectAttribute();
        }
    }
}
