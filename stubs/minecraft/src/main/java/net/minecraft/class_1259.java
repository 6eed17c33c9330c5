// Stand-in of Minecraft 1.21.1's BossBar (intermediary class_1259): title, progress, colour and style.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 name;
    protected float percent = 1.0F;
    protected class_1260 color;
    protected class_1261 style;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
        this.color = color;
        this.style = style;
    }

    /** setName */
    public void method_5413(class_2561 name) {
        this.name = name;
    }

    /** setPercent */
    public void method_5408(float percent) {
        this.percent = percent;
    }

    /** setColor */
    public void method_5416(class_1260 color) {
        this.color = color;
    }

    /** setStyle */
    public void method_5409(class_1261 style) {
        this.style = style;
    }

    /** Color: its constants answer to these names, as remapping leaves enum names alone */
    public enum class_1260 {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE;

        /** BLUE */
        public static final class_1260 field_5780 = BLUE;
    }

    /** Style */
    public enum class_1261 {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20;

        /** PROGRESS */
        public static final class_1261 field_5795 = PROGRESS;
    }
}
