// Stand-in of Minecraft 1.21.1's RegistryWrapper (intermediary class_7225): its WrapperLookup, by
// which entities and block entities reach the server's registries.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
        /** getWrapperOrThrow */
        <T> class_2378<T> method_46762(class_5321<? extends class_2378<? extends T>> registry);
    }
}
