// Stand-in for the video engine SDK's QComUtils; see stubs/xiaoying/README.
package xiaoying.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class QComUtils {
    /**
     * Clears the object's own non-static, non-final, non-primitive fields, so a finished screen
     * lets go of what it held.
     */
    public static void resetInstanceMembers(Object target) {
        if (target == null) {
            return;
        }
        for (Field f : target.getClass().getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()) {
                continue;
            }
            try {
                f.setAccessible(true);
                f.set(target, null);
            } catch (Exception ignored) {
            }
        }
    }
}
