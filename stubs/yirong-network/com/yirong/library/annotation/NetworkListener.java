// Stand-in for com.yirong.library's NetworkListener (not served by the registry): marks a
// one-String-argument method to be told the network type ("WIFI", "CMNET", "CMWAP" or "NONE") when
// it changes; type is the kind it wants, "AUTO" for all.
package com.yirong.library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkListener {
    String type() default "AUTO";
}
