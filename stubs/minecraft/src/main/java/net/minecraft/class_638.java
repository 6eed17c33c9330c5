// Stand-in of Minecraft 1.21.1's ClientWorld (intermediary class_638): the client's copy of a dimension.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_2960 dimension) {
        super(dimension, true);
    }
}
