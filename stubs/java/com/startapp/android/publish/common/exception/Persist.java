/* Stand-in for the StartApp SDK (com.startapp.android.publish.common.exception.Persist), written from its caller
 * (AdRulesHolder): marks a field that is saved with its holder. */
package com.startapp.android.publish.common.exception;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Persist {
    boolean enabled() default true;
}
