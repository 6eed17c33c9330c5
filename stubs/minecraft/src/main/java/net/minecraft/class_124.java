// Stand-in of Minecraft 1.21.1's Formatting (intermediary class_124): the colours the mod names.
package net.minecraft;

public enum class_124 {
    /** YELLOW */
    field_1054,
    /** GREEN */
    field_1060,
    /** RED */
    field_1061,
    /** DARK_PURPLE */
    field_1064,
    /** GOLD */
    field_1065,
    /** WHITE */
    field_1068,
    /** AQUA */
    field_1075,
    /** LIGHT_PURPLE */
    field_1076,
    /** GRAY */
    field_1080
}
