package net.garrelin.app.log;

public class StringMasker {
	/**数据脱敏，将[start, end)区间内的每个字符替换为replaceStr
	 * @param src
	 * @param start include
	 * @param end exclude
	 * @param replaceStr
	 * @return 处理过的结果，若src为null或长度小于end则返回空字符串
	 */
	public static String maskRange(String src, int start, int end, String replaceStr) {
		//若src length < end，则没有处理的必要
		if (src == null || src.length() < end) {
			return "";
		}

		// Requires 0 <= start <= end, or substring throws.
		String[] texts = new String[]{
			src.substring(0, start), //start之前保留
			src.substring(start, end), //取真正需要处理的部分
			src.substring(end, src.length()) //end及之后部分保留
		};

		// "." does not match line terminators, so those are kept. replaceStr is a regex
		// replacement string, where "$" and "\" are special. ("abcdef", 1, 4, "*") gives "a***ef".
		texts[1] = texts[1].replaceAll(".", replaceStr);

		StringBuilder result = new StringBuilder();
		for (String text : texts) {
			result.append(text);
		}

		return result.toString();
	}
}
