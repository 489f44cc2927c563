/*
 * Runtime-visible marker for classes or methods listing the permissions they need; required
 * defaults to true.
 */
package com.tencent.now.util.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionRequired {
    String[] permissions();

    boolean required() default true;
}
