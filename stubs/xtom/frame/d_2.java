/* Stand-in for the renamed base framework (xtom.frame): the plain base object of framework helpers. */
package xtom.frame;

public class d_2 {
}
