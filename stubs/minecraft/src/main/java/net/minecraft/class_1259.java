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

    /** Color */
    public enum class_1260 {
        /** BLUE */
        field_5780
    }

    /** Style */
    public enum class_1261 {
        /** PROGRESS */
        field_5795
    }
}
