/*
 * Looks up a class and a static method taking one String by reflection once, in the constructor,
 * and calls that method with the given text on each invoke(). Both names come from the unmasked
 * strings table. A lookup failure is logged at SEVERE and leaves targetMethod null, so invoke()
 * then only logs and returns false.
 */
package com.brabeza.ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

public class ReflectiveInvoker {
	private Method targetMethod;
	private static final String[] strings;

	static {
		// the texts are stored masked and unmasked when the class is loaded
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[6];
		for (int index = 0; index < encoded.length; index++) {
			char[] buf = encoded[index].toCharArray();
			int i = 0;
			while (i < buf.length) {
				switch (i % 5) {
					case 0:
						buf[i] ^= '_';
						break;
					case 1:
						buf[i] ^= '\031';
						break;
					case 2:
						buf[i] ^= '_';
						break;
					case 3:
						buf[i] ^= '\016';
						break;
					default:
						buf[i] ^= ')';
						break;
				}
				i++;
			}
			decoded[index] = new String(buf).intern();
		}
		strings = decoded;
	}

	public ReflectiveInvoker() {
		Class cls = findClass();
		// findMethod runs only if the class was found; otherwise targetMethod stays null.
		if (cls != null)
			targetMethod = findMethod(cls, strings[5]);
	}

	private Class findClass() {
		Class cls = null;
		try {
			cls = Class.forName(strings[3]);
		} catch (ClassNotFoundException e) {
			AppLogger.log(getClass().getName() + strings[4] + e.getMessage(), Level.SEVERE);
		}
		return cls;
	}

	private Method findMethod(Class cls, String methodName) {
		Method method = null;
		Class[] paramTypes = new Class[]{String.class};
		try {
			// getDeclaredMethod sees only methods declared on this class itself, not inherited
			// ones.
			method = cls.getDeclaredMethod(methodName, paramTypes);
		} catch (NoSuchMethodException e) {
			AppLogger.log(getClass().getName() + strings[0] + e.getMessage(), Level.SEVERE);
		}
		return method;
	}

	public Boolean invoke(String url) {
		int depth = LinkOpener.depth;
		Boolean result = false;
		if (targetMethod != null) {
			try {
				// Null receiver, as for a static method; true is returned only when the call
				// completes normally.
				targetMethod.invoke(null, new Object[]{url});
				return true;
			} catch (IllegalAccessException e) {
				AppLogger.log(getClass().getName() + strings[1] + e.getMessage(), Level.SEVERE);
				return result;
			} catch (InvocationTargetException e) {
				AppLogger.log(getClass().getName() + strings[1] + e.getMessage(), Level.SEVERE);
				// When LinkOpener.depth is not zero, the state toggle runs and control falls to
				// the final log before returning false.
				if (depth == 0)
					return result;
				MainFrame.toggleState = !MainFrame.toggleState;
			}
		}
		AppLogger.log(getClass().getName() + strings[2], Level.SEVERE);
		return result;
	}
}
