// Stand-in for the Agnetty library's RefUtil: reads a field of an object by name.
package com.android.agnetty.utils;

import java.lang.reflect.Field;

public class RefUtil {

    public static Object getField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
