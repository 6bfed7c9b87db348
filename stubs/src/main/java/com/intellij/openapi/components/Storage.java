// Stand-in for the IDE platform's @Storage annotation (host code, not served): a settings file
// name under the configuration directory's options/ folder.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
  String value() default "";
}
