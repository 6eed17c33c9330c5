/*
 * Item type that passes its settings to class_1787 and adds no behaviour.
 */
package com.ixbenia.fishing;

import net.minecraft.class_1787;
import net.minecraft.class_1792;

public class AncientKrakenCallerItem extends class_1787 {
    public AncientKrakenCallerItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
