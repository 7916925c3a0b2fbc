/*
 * Null-or-empty checks for text, numbers, collections, maps and arrays, most of them aliases of
 * isBlank or isEmpty. Text counts as empty when it is null, has zero length, or is only whitespace
 * after trim().
 */
package app.common;

import java.util.Collection;
import java.util.Map;

/**
 * 标准字符串工具类
 */
public class StringUtils {


	/**
	 * 判断字符串为空和空字符串
	 *
	 * @param str
	 * @return
	 */
	public static boolean isBlank(CharSequence str) {
		return str == null || str.length() == 0 || str.toString().trim().length() == 0;
	}

	/**
	 * 判断数字是否为空或零
	 *
	 * @param number
	 * @param <T>
	 * @return
	 */
	public static <T extends Number> boolean isZero(T number) {

		if (number == null)

			return true;

		// 0.0 and -0.0 both count as zero; NaN does not.
		return number.doubleValue() == 0;

	}

	/**
	 * 检查是否为空
	 *
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || str.trim().length() == 0;
	}


	public static boolean isEmpty(Collection data) {

		return data == null || data.size() <= 0;

	}


	public static boolean isEmpty(Map data) {

		return data == null || data.size() <= 0;

	}



	public static boolean isEmpty(Object[] data) {
		return data == null || data.length <= 0;
	}

	/**
	 * 判断是否为电话号码
	 *
	 * @param mobiles
	 * @return
	 */
	public static boolean isPhoneNumber(String mobiles) {
		if (isEmpty(mobiles)) return false;
		// Only the length is checked after the blank test, so any 11 or more characters pass,
		// including letters and inner spaces.
		return (mobiles.length() >= 11);
	}

	/**
	 * A String argument resolves to the String overload instead; both overloads give the same
	 * answer.
	 */
	public static boolean isEmpty(CharSequence str) {
		return isBlank(str);
	}

	public static boolean isTextEmpty(CharSequence str) {
		return isBlank(str);
	}

	public static boolean isEmptyText(CharSequence str) {
		return isBlank(str);
	}

	public static boolean isNullOrEmpty(CharSequence str) {
		return isBlank(str);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}

	public static boolean isEmptyList(Collection data) {
		return isEmpty(data);
	}

	public static boolean isEmptyCollection(Collection data) {
		return isEmpty(data);
	}

	public static boolean isListEmpty(Collection data) {
		return isEmpty(data);
	}

	public static boolean isEmptyArray(Object[] data) {
		return isEmpty(data);
	}

	public static <T extends Number> boolean isNull(T number) {
		// Returns true for zero as well as for null.
		return isZero(number);
	}
}
