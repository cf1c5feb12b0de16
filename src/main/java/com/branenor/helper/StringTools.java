package com.branenor.helper;

public class StringTools {
	
	/**
	 * The maximum size to which the padding constant(s) can expand.
	 */
	private static final int PAD_LIMIT = 8192;

	/**
	 * Cached padding strings, indexed by the pad character.
	 */
	private static final String[] PADDING = new String[Character.MAX_VALUE];

	static {
		// Seeds the cache for the space character (index 32); padding() doubles it as needed.
		PADDING[32] = "                                             ";
	}

	/**
	 * <p>
	 * Right pad a String with a specified String.
	 * </p>
	 * 
	 * <p>
	 * The String is padded to the size of <code>size</code>.
	 * </p>
	 * 
	 * @param str
	 *            the String to pad out, may be null
	 * @param size
	 *            the size to pad to
	 * @param padStr
	 *            the String to pad with, null or empty treated as single space
	 * @return right padded String or original String if no padding is necessary, <code>null</code> if null String input
	 */
	public static String rightPad(String str, int size, String padStr) {
		// Null input returns null before the pad string is checked.
		if (str == null) {
			return null;
		}
		if (isEmpty(padStr)) {
			padStr = " ";
		}
		int padLen = padStr.length();
		int strLen = str.length();
		int pads = size - strLen;
		if (pads <= 0) {
			return str; // returns original String when possible
		}
		// Single-character pads up to PAD_LIMIT use the cached path; longer ones build a fresh
		// array here.
		if (padLen == 1 && pads <= PAD_LIMIT) {
			return rightPad(str, size, padStr.charAt(0));
		}

		if (pads == padLen) {
			return str.concat(padStr);
		} else if (pads < padLen) {
			return str.concat(padStr.substring(0, pads));
		} else {
			char[] padding = new char[pads];
			char[] padChars = padStr.toCharArray();
			for (int i = 0; i < pads; i++) {
				// Cycles the pad string: rightPad("bat", 8, "yz") gives "batyzyzy".
				padding[i] = padChars[i % padLen];
			}
			return str.concat(new String(padding));
		}
	}

	/**
	 * <p>
	 * Checks if a String is empty ("") or null.
	 * </p>
	 * 
	 * <pre>
	 * isEmpty(null)      = true
	 * isEmpty("")        = true
	 * isEmpty(" ")       = false
	 * isEmpty("bob")     = false
	 * isEmpty("  bob  ") = false
	 * </pre>
	 * 
	 * @param str
	 *            the String to check, may be null
	 * @return <code>true</code> if the String is empty or null
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * <p>
	 * Right pad a String with a specified character.
	 * </p>
	 * 
	 * <p>
	 * The String is padded to the size of <code>size</code>.
	 * </p>
	 * 
	 * <pre>
	 * rightPad(null, *, *)     = null
	 * rightPad("", 3, 'z')     = "zzz"
	 * rightPad("bat", 3, 'z')  = "bat"
	 * rightPad("bat", 5, 'z')  = "batzz"
	 * rightPad("bat", 1, 'z')  = "bat"
	 * rightPad("bat", -1, 'z') = "bat"
	 * </pre>
	 * 
	 * @param str
	 *            the String to pad out, may be null
	 * @param size
	 *            the size to pad to
	 * @param padChar
	 *            the character to pad with
	 * @return right padded String or original String if no padding is necessary, <code>null</code> if null String input
	 */
	public static String rightPad(String str, int size, char padChar) {
		if (str == null) {
			return null;
		}
		int pads = size - str.length();
		if (pads <= 0) {
			return str; // returns original String when possible
		}
		if (pads > PAD_LIMIT) {
			return rightPad(str, size, String.valueOf(padChar));
		}
		return str.concat(padding(pads, padChar));
	}

	/**
	 * Returns the given character repeated to a given length, using and
	 * extending the cached padding string for that character.
	 * 
	 * <pre>
	 * padding(0, 'e')  = &quot;&quot;
	 * padding(3, 'e')  = &quot;eee&quot;
	 * </pre>
	 * 
	 * @param repeat
	 *            number of times to repeat the character
	 * @param padChar
	 *            character to repeat
	 * @return String with repeated character
	 */
	private static String padding(int repeat, char padChar) {
		String padding = PADDING[padChar];
		if (padding == null) {
			padding = String.valueOf(padChar);
		}
		while (padding.length() < repeat) {
			// Doubling can leave the cached string up to twice the needed length; the substring
			// trims it. The cache is shared statically without locking.
			padding = padding.concat(padding);
		}
		PADDING[padChar] = padding;
		return padding.substring(0, repeat);
	}

	/**
	 * <p>
	 * Left pad a String with a specified String.
	 * </p>
	 * 
	 * <p>
	 * Pad to a size of <code>size</code>.
	 * </p>
	 * 
	 * <pre>
	 * leftPad(null, *, *)      = null
	 * leftPad("", 3, "z")      = "zzz"
	 * leftPad("bat", 3, "yz")  = "bat"
	 * leftPad("bat", 5, "yz")  = "yzbat"
	 * leftPad("bat", 8, "yz")  = "yzyzybat"
	 * leftPad("bat", 1, "yz")  = "bat"
	 * leftPad("bat", -1, "yz") = "bat"
	 * leftPad("bat", 5, null)  = "  bat"
	 * leftPad("bat", 5, "")    = "  bat"
	 * </pre>
	 * 
	 * @param str
	 *            the String to pad out, may be null
	 * @param size
	 *            the size to pad to
	 * @param padStr
	 *            the String to pad with, null or empty treated as single space
	 * @return left padded String or original String if no padding is necessary, <code>null</code> if null String input
	 */
	public static String leftPad(String str, int size, String padStr) {
		if (str == null) {
			return null;
		}
		if (isEmpty(padStr)) {
			padStr = " ";
		}
		int padLen = padStr.length();
		int strLen = str.length();
		int pads = size - strLen;
		if (pads <= 0) {
			return str; // returns original String when possible
		}
		// Mirrors rightPad: the char overload handles single-character pads within the limit.
		if (padLen == 1 && pads <= PAD_LIMIT) {
			return leftPad(str, size, padStr.charAt(0));
		}

		if (pads == padLen) {
			return padStr.concat(str);
		} else if (pads < padLen) {
			return padStr.substring(0, pads).concat(str);
		} else {
			char[] padding = new char[pads];
			char[] padChars = padStr.toCharArray();
			for (int i = 0; i < pads; i++) {
				// Example: leftPad("bat", 8, "yz") pads "yzyzy" so the result is "yzyzybat".
				padding[i] = padChars[i % padLen];
			}
			return new String(padding).concat(str);
		}
	}

	/**
	 * <p>
	 * Left pad a String with a specified character.
	 * </p>
	 * 
	 * <p>
	 * Pad to a size of <code>size</code>.
	 * </p>
	 * 
	 * <pre>
	 * leftPad(null, *, *)     = null
	 * leftPad("", 3, 'z')     = "zzz"
	 * leftPad("bat", 3, 'z')  = "bat"
	 * leftPad("bat", 5, 'z')  = "zzbat"
	 * leftPad("bat", 1, 'z')  = "bat"
	 * leftPad("bat", -1, 'z') = "bat"
	 * </pre>
	 * 
	 * @param str
	 *            the String to pad out, may be null
	 * @param size
	 *            the size to pad to
	 * @param padChar
	 *            the character to pad with
	 * @return left padded String or original String if no padding is necessary, <code>null</code> if null String input
	 */
	public static String leftPad(String str, int size, char padChar) {
		if (str == null) {
			return null;
		}
		int pads = size - str.length();
		if (pads <= 0) {
			return str; // returns original String when possible
		}
		if (pads > PAD_LIMIT) {
			// Beyond PAD_LIMIT the String overload builds the padding without touching the cache.
			return leftPad(str, size, String.valueOf(padChar));
		}
		return padding(pads, padChar).concat(str);
	}
}
