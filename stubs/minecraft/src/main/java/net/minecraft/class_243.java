// Stand-in of Minecraft 1.21.1's Vec3d (intermediary class_243).
package net.minecraft;

public record class_243(double x, double y, double z) {
}
