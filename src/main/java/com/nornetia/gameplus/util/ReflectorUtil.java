/*
 * Calls a static entry point given by class and method name, so code that may be missing at run
 * time can be reached without a compile-time link.
 */
package com.nornetia.gameplus.util;

import com.nornetia.gameplus.log.LogDebugger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectorUtil {
	/**
	 * Calls the static method of that name and argument count. A missing class or method is only
	 * logged; an Error thrown by the method reaches the caller as itself.
	 */
	public static void invoke(String className, String methodName, Object... args) {
		try {
			// getMethods lists public methods only, inherited ones included. The first method with
			// the right name and argument count is called; argument types are not checked, so
			// among overloads with the same count whichever comes first is used.
			for (Method method : Class.forName(className).getMethods()) {
				if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
					method.invoke(null, args);
					return;
				}
			}
			LogDebugger.exception("no method " + className + "." + methodName);
		} catch (ClassNotFoundException e) {
			LogDebugger.exception("no class " + className);
		} catch (IllegalAccessException e) {
			LogDebugger.exception(e.getMessage());
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				// Errors such as AssertionError are rethrown unwrapped; other exceptions from the
				// method are only logged.
				throw (Error) e.getCause();
			}
			LogDebugger.exception("" + e.getCause());
		}
	}
}
