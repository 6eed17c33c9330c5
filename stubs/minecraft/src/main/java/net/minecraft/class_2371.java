// Stand-in of Minecraft 1.21.1's DefaultedList (intermediary class_2371): a fixed-size list.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public final class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;

    private class_2371(List<E> delegate) {
        this.delegate = delegate;
    }

    /** ofSize */
    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Object[] elements = new Object[size];
        Arrays.fill(elements, defaultValue);
        return new class_2371<>(Arrays.asList((E[]) elements));
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    /**
     * A null element is stored here, unlike Minecraft's DefaultedList, whose set throws on null.
     */
    @Override
    public E set(int index, E element) {
        return delegate.set(index, element);
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
