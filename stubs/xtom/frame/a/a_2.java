/* Stand-in for the renamed base framework (xtom.frame): the exception a reply parser throws. */
package xtom.frame.a;

public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}

	public a_2(Throwable cause) {
		super(cause);
	}
}
