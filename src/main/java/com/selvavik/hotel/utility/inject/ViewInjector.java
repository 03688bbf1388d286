/*
 * Fills View fields of a target object from a view source by reflection. inject walks the fields
 * declared on the target's own class. It skips any field that already holds a value, or that lacks
 * an InjectView annotation with a matching type. For the rest it looks up the annotated id in the
 * source and stores the view it finds. A missing view or a denied access stops the walk with an
 * InjectException.
 */
package com.selvavik.hotel.utility.inject;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;

/**
 * View注入器
 */
public final class ViewInjector {

    /**
     * @param target 含有 {@link InjectView} 注解字段的对象
     * @param source inject中所在的Activity，Fragment，Dialog，View等
     * @param type   {@link InjectView#type()}
     */
    public static void inject(Object target, Object source, int type) {
        Class<?> clazz = target.getClass();

        // getDeclaredFields covers only the class itself, so fields inherited from a superclass
        // are never injected.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);

                //想检查是否为空，因为已经注解过的，不需要再 findViewById一次
                if (field.get(target) != null) {
                    continue;
                }

                //获取注解
                InjectView injectViewAnnotation = field.getAnnotation(InjectView.class);
                if (injectViewAnnotation == null) {
                    continue;
                }
                int id = injectViewAnnotation.id();
                // Only fields whose annotation type equals the argument are bound; a call with
                // type 0 picks up every field that kept the default type.
                if (injectViewAnnotation.type() != type) {
                    continue;
                }

                View value = null;
                //获取id并设置
                if (source instanceof Activity) {
                    value = ((Activity) source).findViewById(id);
                } else if (source instanceof Fragment) {
                    value = ((Fragment) source).getView().findViewById(id);
                } else if (source instanceof View) {
                    value = ((View) source).findViewById(id);
                } else if (source instanceof Dialog) {
                    value = ((Dialog) source).findViewById(id);
                }

                // Also reached when the source is none of the four handled kinds, since value then
                // stays null.
                if (value == null) {
                    throw new InjectException(
                            "field ':"
                            + field.getName()
                            + Integer.toHexString(id)
                            + "' not injected! Check your settings or layout xml id value!");
                }

                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new InjectException(e);
            }
        }
    }

}
