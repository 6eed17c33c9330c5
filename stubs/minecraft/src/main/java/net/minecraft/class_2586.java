// Stand-in of Minecraft 1.21.1's BlockEntity (intermediary class_2586): saved to and loaded from
// NBT, and moved into and out of an item's components.
package net.minecraft;

public abstract class class_2586 {
    /** world */
    protected class_1937 field_11863;
    /** pos */
    protected final class_2338 field_11867;
    private final class_2591<?> type;
    private final class_2680 state;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.state = state;
    }

    /** markDirty: the stand-in saves only when asked */
    public void method_5431() {
    }

    /** readNbt */
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
    }

    /** writeNbt */
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
    }

    /** readComponents */
    protected void method_57568(class_9473 components) {
    }

    /** addComponents */
    protected void method_57567(class_9323.class_9324 builder) {
    }

    /** Saves this block entity and loads the save into a new one, as a chunk reload does. */
    class_2586 reload(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        class_2586 loaded = type.create(field_11867, state);
        loaded.field_11863 = field_11863;
        loaded.method_11014(nbt, registries);
        return loaded;
    }

    void readComponents(class_1799 stack) {
        method_57568(stack::method_57824);
    }

    class_9323 createComponentMap() {
        class_9323.class_9324 builder = new class_9323.class_9324();
        method_57567(builder);
        return builder.build();
    }

    /** ComponentsAccess */
    public interface class_9473 {
        /** get */
        <T> T method_58694(class_9331<T> type);
    }
}
