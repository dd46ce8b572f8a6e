/*
 * Invokes a public static method found by name and parameter types; any failure becomes null,
 * which a method that returns null also gives.
 */
package com.ixvavio.game.jellydestiny.util;

/**
 * Calls hidden framework methods by reflection.
 */
public class ReflectHelper {
	/**
	 * Returns the static method's result, or null when the class or method is missing or the call
	 * throws.
	 */
	public static Object callStaticMethod(String className, String methodName,
			Class[] paramTypes, Object[] args) {
		try {
			return Class.forName(className).getMethod(methodName, paramTypes)
					.invoke(null, args);
		} catch (Throwable e) {
			return null;
		}
	}
}
