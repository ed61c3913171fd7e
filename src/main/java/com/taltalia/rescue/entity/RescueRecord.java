/*
 * Turns a record object into Android ContentValues by reflection. It walks the runtime class and
 * each superclass up to Object, reads every field carrying the NavigatorHelper annotation, and
 * stores the field's value under its declared column name. Primitive fields and String fields are
 * stored as native values. Any other type is serialized to JSON text with Gson. Subclasses such as
 * RescueModel inherit the conversion, so fields they declare are picked up too.
 */
package com.taltalia.rescue.entity;

import android.content.ContentValues;
import android.text.TextUtils;

import java.lang.reflect.Field;

import com.google.gson.Gson;

public class RescueRecord extends BaseRecord {

    /**
     * The getContentValues method skips the column name "_id", so the row id never appears in the
     * values it returns.
     */
    @NavigatorHelper(columnName = "_id", primaryKey = true)
    public long rowId;

    // Every annotated field except the row id becomes a column; unsupported types are stored as JSON.
    @Override
    public final ContentValues getContentValues() throws IllegalArgumentException, IllegalAccessException {
        ContentValues values = new ContentValues();
        Class cls = this.getClass();
        // The loop stops at Object so that fields declared in every superclass are read, which
        // getDeclaredFields alone would miss.
        while (cls != (Object.class)) {
            final Field[] fields = cls.getDeclaredFields();
            if (null != fields && fields.length > 0) {
                for (Field field : fields) {
                    if (null == field) {
                        continue;
                    }
                    final NavigatorHelper dbColumn = field.getAnnotation(NavigatorHelper.class);
                    if (null == dbColumn) {
                        continue;
                    }
                    final String name = dbColumn.columnName();
                    // Fields with an empty column name are dropped as well as "_id", so any other
                    // field mapped to "_id" is excluded too.
                    if (TextUtils.isEmpty(name) || "_id".equals(name)) {
                        continue;
                    }
                    // Without setAccessible, reading a private field declared in a subclass would
                    // throw IllegalAccessException.
                    field.setAccessible(true);
                    final Class<?> fieldType = field.getType();
                    // Only primitive types match here. field.get returns them boxed, hence the
                    // casts. A char is stored as its int code, so 'A' becomes 65.
                    if (fieldType == long.class)
                        values.put(name, ((Long) field.get(this)).longValue());
                    else if (fieldType == int.class)
                        values.put(name, ((Integer) field.get(this)).intValue());
                    else if (fieldType == short.class)
                        values.put(name, ((Short) field.get(this)).shortValue());
                    else if (fieldType == byte.class)
                        values.put(name, ((Byte) field.get(this)).byteValue());
                    else if (fieldType == float.class)
                        values.put(name, ((Float) field.get(this)).floatValue());
                    else if (fieldType == double.class)
                        values.put(name, ((Double) field.get(this)).doubleValue());
                    else if (fieldType == String.class)
                        values.put(name, (String) field.get(this));
                    else if (fieldType == char.class)
                        values.put(name, (int) ((Character) field.get(this)).charValue());
                    else if (fieldType == boolean.class)
                        values.put(name, ((Boolean) field.get(this)).booleanValue());
                    else {
                        // A wrapper type such as Long lands here rather than in the long branch,
                        // so a Long holding 5 is stored as the text "5". A null object becomes the
                        // text "null".
                        values.put(name, new Gson().toJson(field.get(this)));
                    }
                }
            }
            // 得到父类,然后赋给自己
            cls = cls.getSuperclass();
        }
        return values;
    }
}
