// Stand-in of Minecraft 1.21.1's PlayerEntity (intermediary class_1657): name, inventory, abilities,
// fishing bobber and the open screen.
package net.minecraft;

import java.util.OptionalInt;

/**
 * Built from a plain name rather than a game profile as in Minecraft, and leaves messaging, item
 * dropping and screen handling to subclasses.
 */
public abstract class class_1657 extends class_1309 {
    /** fishHook */
    public class_1536 field_7513;
    private final String name;
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();

    protected class_1657(class_1937 world, class_2338 pos, String name) {
        super(world, pos);
        this.name = name;
    }

    /** getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.field_5808 ? inventory.field_7545 : class_1661.OFF_HAND_SLOT);
    }

    /** sendMessage */
    public abstract void method_7353(class_2561 message, boolean overlay);

    /** dropItem */
    public abstract void method_7328(class_1799 stack, boolean retainOwnership);

    /** openHandledScreen */
    public abstract OptionalInt method_17355(class_3908 factory);

    /** closeHandledScreen */
    public abstract void method_7346();
}
