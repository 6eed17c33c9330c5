// Stand-in of Minecraft 1.21.1's NbtComponent (intermediary class_9279): custom data held as a copy.
package net.minecraft;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** of */
    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(nbt.copy());
    }

    /** copyNbt */
    public class_2487 method_57461() {
        return nbt.copy();
    }

    /** contains */
    public boolean method_57450(String key) {
        return nbt.method_10545(key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_9279 data && nbt.equals(data.nbt);
    }

    @Override
    public int hashCode() {
        return nbt.hashCode();
    }

    @Override
    public String toString() {
        return nbt.toString();
    }
}
