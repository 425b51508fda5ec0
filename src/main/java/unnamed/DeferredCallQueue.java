/*
 * Collects method calls and runs them later by reflection. enqueue takes a method name from the
 * current thread's stack trace, pairs it with a target and arguments, and appends it to a shared
 * list. flush invokes each entry in order and then empties the list. After a flush, further
 * flushes do nothing until the next enqueue resets the dispatching flag.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class DeferredCallQueue {

	public static final class PendingCall {
		private Object target;
		private String methodName;
		private Class<?>[] paramTypes;
		private Object[] args;

		public PendingCall(Object t, String name, Object... a) {
			target = t;
			methodName = name;
			// With no arguments, paramTypes and args stay null, and reflection treats null as an
			// empty parameter list.
			if(a != null && a.length > 0) {
				paramTypes = new Class<?>[a.length];
				for(int i=0; i<a.length; i++) {
					// Parameter types are the arguments' runtime classes, so an Integer argument
					// will not find an int parameter.
					paramTypes[i] = a[i].getClass();
				}
				args = new Object[a.length];
				for(int i=0; i<a.length; i++) {
					args[i] = a[i];
				}
			}
		}
	}

	ArrayList<PendingCall> calls = new ArrayList<PendingCall>();
	private boolean dispatching = false;

	public final synchronized void flush() {
		if(dispatching) return;
		dispatching = true;
		for(int c=0; c<calls.size(); c++) {
			PendingCall call = calls.get(c);
			try {
				if(call.target != null) {
					Class<?> targetClass = call.target.getClass();
					Method m = null;
					try {
						// Try on the declared object first
						m = targetClass.getDeclaredMethod(call.methodName, call.paramTypes);
					} catch (NoSuchMethodException e) {
						if(call.paramTypes != null && call.paramTypes.length > 0) {
							// Now look at the first interface of each parameter type
							Class<?>[] paramInterfaces = new Class<?>[call.paramTypes.length];
							for(int i=0; i<call.paramTypes.length; i++) {
								if(call.paramTypes[i].getInterfaces().length > 0) {
									paramInterfaces[i] = call.paramTypes[i].getInterfaces()[0];
								}
							}
							// A type with no interfaces leaves a null entry, and a second miss
							// goes to the outer catch.
							m = targetClass.getDeclaredMethod(call.methodName, paramInterfaces);
						} else {
							throw e;
						}
					}
					// Finally invoke it
					if(m != null) {
						m.setAccessible(true);
						m.invoke(call.target, call.args);
					}
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		calls.clear();
	}

	public final synchronized void enqueue(Object target, Object... args) {
		try {
			// Queue a call to the method that invoked enqueue, identified by its name on the stack
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			if(elements != null && elements.length >= 3) {
				PendingCall call = new PendingCall(target, elements[3].getMethodName(), args);
				calls.add(call);
			}
		} catch(Throwable trash) {
			trash.printStackTrace();
		}
		// Lets the next flush run again.
		dispatching = false;
	}

}
