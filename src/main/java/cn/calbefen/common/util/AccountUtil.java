package cn.calbefen.common.util;

import java.util.regex.Pattern;

/**
 * The account and password rules checked before a request is sent.
 */
public class AccountUtil {

	public enum AccountType {
		EMAIL, MOBILE, NAME
	}

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,19}$");
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");

	/**
	 * An e-mail address, an 11-digit mobile number starting with 1, or a name of 6 to 20
	 * letters, digits and underscores that starts with a letter; null for anything else.
	 */
	public static AccountType getAccountType(String account) {
		if (account == null) {
			return null;
		}
		if (EMAIL.matcher(account).matches()) {
			return AccountType.EMAIL;
		}
		if (MOBILE.matcher(account).matches()) {
			return AccountType.MOBILE;
		}
		if (NAME.matcher(account).matches()) {
			return AccountType.NAME;
		}
		return null;
	}

	/**
	 * 6 to 20 characters, none of them white space.
	 */
	public static boolean isAvailablePassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}
