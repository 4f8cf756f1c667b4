package org.lanvavo.dingwork.entity;

/** An advert picture of the apps panel; the panel keeps an empty list of them. */
public class AdImage {
}
