// Stand-in of Minecraft 1.21.1's SlotActionType (intermediary class_1713).
package net.minecraft;

public enum class_1713 {
    /** PICKUP */
    field_7790
}
