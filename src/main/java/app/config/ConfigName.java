/*
 * Runtime-retained annotation carrying one string name, readable through reflection.
 */
package app.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigName {
    String value();
}
