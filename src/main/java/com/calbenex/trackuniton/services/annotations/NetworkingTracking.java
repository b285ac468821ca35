/*
 * Marks methods with an optional operation id. Runtime retention lets reflection read it while the
 * app runs.
 */
package com.calbenex.trackuniton.services.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkingTracking {
    String operationId() default "";
}
