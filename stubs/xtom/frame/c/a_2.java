/* Stand-in for the renamed base framework (xtom.frame): the HTTP session. */
package xtom.frame.c;

public class a_2 {
	/** The session id the server gave, sent back as a cookie. */
	public static String a;
}
