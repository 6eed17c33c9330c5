// Stand-in of Minecraft 1.21.1's LivingEntity (intermediary class_1309): what it holds in its hands.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1937 world, class_2338 pos) {
        super(world, pos);
    }

    /** getStackInHand */
    public abstract class_1799 method_5998(class_1268 hand);

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }
}
