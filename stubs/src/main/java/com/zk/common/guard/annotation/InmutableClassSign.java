// Stand-in for the platform's licence-class tag (com.zk.common.guard.annotation.InmutableClassSign, name as callers spell it).
package com.zk.common.guard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InmutableClassSign {
	String module();
}
