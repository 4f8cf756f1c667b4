package org.lanvavo.dingwork.entity;

/** The rights of a team member; only passed around as a type. */
public class GroupAuth {
}
