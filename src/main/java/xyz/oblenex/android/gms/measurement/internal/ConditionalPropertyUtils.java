package xyz.oblenex.android.gms.measurement.internal;

import android.os.Bundle;

/**
 * 条件属性工具类，提供从 Bundle 读取和向 Bundle 写入条件属性值的静态方法。
 */
public final class ConditionalPropertyUtils {
  
  /**
   * 获取 Bundle 中指定键的条件属性值，如果值不存在则返回默认值。
   * 
   * @param bundle 包含条件属性值的 Bundle 对象。
   * @param key 属性键。
   * @param clazz 属性值的类。
   * @param defaultValue 默认值，如果属性值不存在时返回此值。
   * @param <T> 属性值的类型。
   * @return 属性值，如果属性值不存在，则返回默认值。
   * @throws IllegalStateException 如果属性值类型不匹配。
   */
  public static <T> T getConditionalValue(Bundle bundle, String key, Class<T> clazz, T defaultValue) {
    // 从 Bundle 中获取属性值。
    Object value = bundle.get(key);
    // A missing key and a key mapped to null both yield defaultValue.
    if (value == null) {
      return defaultValue;
    }
    // Subtypes of clazz are accepted, because the check uses isAssignableFrom rather than
    // equality.
    if (clazz.isAssignableFrom(value.getClass())) {
      return clazz.cast(value);
    }
    throw new IllegalStateException(
        String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
            key, clazz.getCanonicalName(), value.getClass().getCanonicalName()));
  }

  /**
   * 将条件属性值设置到 Bundle 中。
   * 
   * @param bundle 要设置属性值的 Bundle 对象。
   * @param value 要设置的属性值。
   */
  public static void putConditionalValue(Bundle bundle, Object value) {
    // The key is always "value". Double and Long keep their numeric type, and anything else is
    // stored as its toString text, so an Integer 5 becomes the string "5". A null value throws
    // NullPointerException.
    if (value instanceof Double) {
      bundle.putDouble("value", (Double) value);
    } else if (value instanceof Long) {
      bundle.putLong("value", (Long) value);
    } else {
      bundle.putString("value", value.toString());
    }
  }
}
