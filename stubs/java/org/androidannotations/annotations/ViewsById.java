// Stands in for AndroidAnnotations' @ViewsById (org.androidannotations.annotations): a marker only, no annotation processor runs.
package org.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface ViewsById {
	int[] value();
}
