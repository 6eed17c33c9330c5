// Stand-in of Minecraft 1.21.1's FishingBobberEntityRenderer (intermediary class_906): where the
// fishing line leaves the player's hand, seen in first person.
package net.minecraft;

public class class_906 {
    /**
     * getHandPos: the line leaves the hand holding the fishing rod, the right one when the main hand
     * holds it; the offset is relative to the camera.
     */
    public class_243 method_59755(class_1657 player, float swingProgress, float tickDelta) {
        int side = player.method_6047().method_31574(class_1802.field_8378) ? 1 : -1;
        return new class_243((float) side * 0.525F, -0.1F, 0.0);
    }
}
