// Stand-in of Minecraft 1.21.1's MutableText (intermediary class_5250): a literal or a translation
// key, its formatting and the texts appended to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String translationKey;
    private final List<class_124> formatting = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String translationKey) {
        this.literal = literal;
        this.translationKey = translationKey;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        // Repeats are kept, so giving a formatting twice makes the texts differ under equals,
        // while Minecraft merges formatting into one style.
        this.formatting.add(formatting);
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(literal != null ? literal : class_2477.translate(translationKey));
        for (class_2561 sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_5250 text && Objects.equals(literal, text.literal)
                && Objects.equals(translationKey, text.translationKey)
                && formatting.equals(text.formatting) && siblings.equals(text.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, translationKey, formatting, siblings);
    }

    /**
     * Minecraft's toString gives a debug form, not the plain string.
     */
    @Override
    public String toString() {
        return getString();
    }
}
