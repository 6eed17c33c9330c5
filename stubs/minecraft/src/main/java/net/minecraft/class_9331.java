// Stand-in of Minecraft 1.21.1's ComponentType (intermediary class_9331): the key of one data component.
package net.minecraft;

public final class class_9331<T> {
    private final String id;

    class_9331(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
