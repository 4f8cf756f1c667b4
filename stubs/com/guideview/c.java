// Stands for the guide-view library's LightType (com.guideview.c): the shape of the highlight hole.
package com.guideview;

public enum c {
    Rectangle, RoundRect
}
