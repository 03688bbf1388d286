package com.selvavik.hotel.utility.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要注入的View的ID定义注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {

    /**
     * @return 当前 View 的 ID 值
     */
    int id();

    /**
     * 注入类型，只有与注入时传入的 type 相同的字段才会被注入
     *
     * @return View标号
     */
    int type() default 0;
}
