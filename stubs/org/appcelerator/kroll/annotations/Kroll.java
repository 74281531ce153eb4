// Stand-in for the Titanium runtime's binding annotations, which mark what scripts can reach.
package org.appcelerator.kroll.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public @interface Kroll
{
	@Target(ElementType.TYPE)
	@interface module
	{
		String name() default "";
		String id() default "";
	}

	@Target(ElementType.TYPE)
	@interface proxy
	{
	}

	@Target(ElementType.FIELD)
	@interface constant
	{
	}

	@Target(ElementType.METHOD)
	@interface method
	{
	}

	@Target(ElementType.METHOD)
	@interface onAppCreate
	{
	}
}
