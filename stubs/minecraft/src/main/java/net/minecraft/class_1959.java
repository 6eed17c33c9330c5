// Stand-in of Minecraft 1.21.1's Biome (intermediary class_1959); a biome is known here by its key alone.
package net.minecraft;

public final class class_1959 {
}
