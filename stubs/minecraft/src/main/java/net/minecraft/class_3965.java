// Stand-in of Minecraft 1.21.1's BlockHitResult (intermediary class_3965); where the block was hit
// does not matter to the stand-in.
package net.minecraft;

public class class_3965 {
}
