// Stands in for AndroidAnnotations' @AfterExtras (org.androidannotations.annotations): a marker only, no annotation processor runs.
package org.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AfterExtras {
}
