package miroTo;

/**
 * A pair of strings, kept as s[0] and s[1].
 */
public class StringString {
	public String[] s;

	public StringString(String a, String b) {
		s = new String[]{a, b};
	}
}
