package com.branenor.util;

/**
 * The field is null until something assigns it. No lock guards reads or writes.
 */
public class VKConstant {

	/** The last raw AAA register reply (KEY=VALUE&...); may carry ERROR_CODE. */
	public static String strAAARegisterInfo;
}
