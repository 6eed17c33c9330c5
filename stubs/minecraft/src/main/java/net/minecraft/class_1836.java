// Stand-in of Minecraft 1.21.1's TooltipType (intermediary class_1836).
package net.minecraft;

public interface class_1836 {
}
