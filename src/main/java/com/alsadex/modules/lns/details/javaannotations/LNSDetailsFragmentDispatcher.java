/*
 * Runtime-retained annotation for classes only, holding an array of LnsDetailsFragment subclasses
 * that reflection can read back through lnsClasses.
 */
package com.alsadex.modules.lns.details.javaannotations;

import com.alsadex.modules.lns.details.LnsDetailsFragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface LNSDetailsFragmentDispatcher {
    Class<? extends LnsDetailsFragment>[] lnsClasses();
}
