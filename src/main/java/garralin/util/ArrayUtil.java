/*
 * Reflection-based array helpers that work for any component type, primitive or not, by allocating
 * through java.lang.reflect.Array and filling with System.arraycopy.
 */
package garralin.util;

import java.lang.reflect.Array;

public class ArrayUtil {

	/**
	 * 连接两个数组，first为null时视为空数组
	 */
	public static Object arraycopy(Object first, Object second) {
		int firstLength = first == null ? 0 : Array.getLength(first);
		int secondLength = Array.getLength(second);
		// The result takes its component type from second, so second must be a non-null array; for
		// example, 30 and 70 elements give a new array of 100.
		Object result = Array.newInstance(second.getClass().getComponentType(), firstLength + secondLength);
		if (first != null) {
			System.arraycopy(first, 0, result, 0, firstLength);
		}
		System.arraycopy(second, 0, result, firstLength, secondLength);
		return result;
	}

	/**
	 * 截取子数组
	 */
	public static Object createSubArray(Object array, int start, int length) {
		Object result = Array.newInstance(array.getClass().getComponentType(), length);
		System.arraycopy(array, start, result, 0, length);
		return result;
	}

}
