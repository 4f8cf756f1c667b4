// Stands for BRVAH 2.x's MultiItemEntity (com.chad.library.adapter.base.entity): an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
