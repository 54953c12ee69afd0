package miroTo;

/**
 * A name with a number (item name and item ID).
 */
public class StringInt {
	public String s;
	public int num;

	public StringInt(String s, int num) {
		this.s = s;
		this.num = num;
	}
}
