// Stand-in for Minecraft's DefaultedList (class_2371): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list that holds no nulls; ofSize() gives a fixed-size list filled with a default that clear() restores. */
public class class_2371<E> extends java.util.AbstractList<E> {
    private final List<E> delegate;
    private final E defaultValue;

    private class_2371(List<E> delegate, E defaultValue) {
        this.delegate = delegate;
        this.defaultValue = defaultValue;
    }

    public static <E> class_2371<E> method_10211() { return new class_2371<>(new ArrayList<>(), null); }  // of

    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {  // ofSize
        E[] values = (E[]) new Object[size];
        Arrays.fill(values, defaultValue);
        return new class_2371<>(Arrays.asList(values), defaultValue);
    }

    public E get(int i) { return delegate.get(i); }
    public int size() { return delegate.size(); }
    public E set(int i, E value) { return delegate.set(i, java.util.Objects.requireNonNull(value)); }
    public void add(int i, E value) { delegate.add(i, java.util.Objects.requireNonNull(value)); }
    public E remove(int i) { return delegate.remove(i); }

    @Override
    public void clear() {
        if (defaultValue == null) {
            super.clear();
        } else {
            delegate.replaceAll(value -> defaultValue);
        }
    }
}
