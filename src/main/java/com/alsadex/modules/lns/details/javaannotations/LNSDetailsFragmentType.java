/*
 * Runtime-retained annotation for classes only, holding one type string that reflection can read
 * from the annotated class.
 */
package com.alsadex.modules.lns.details.javaannotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface LNSDetailsFragmentType {
    String type();
}
