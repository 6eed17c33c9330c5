// Stand-in of Minecraft 1.21.1's CustomModelDataComponent (intermediary class_9280).
package net.minecraft;

public record class_9280(int value) {
    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
