// Stands for the guide-view library's ViewInfo (com.guideview.d): a highlight given as a window rectangle.
package com.guideview;

public class d {
    /** width, height, left, top (window pixels) and the corner radii in x and y */
    public int a, b, c, d, e, f;
}
