package android.support.v4.util;

/**
 * Maps int keys to values in parallel arrays. Whenever mGarbage is set, slots holding DELETED are
 * squeezed out by gc() before any size or index read.
 */
public class SparseArrayCompat<E> implements Cloneable {
    private static final Object DELETED = new Object();
    private boolean mGarbage = false;
    private int[] mKeys;
    private int mSize;
    private Object[] mValues;

    @Override
    public java.lang.Object clone() throws java.lang.CloneNotSupportedException {
        return copy();
    }

    /**
     * A zero capacity shares the empty arrays instead of allocating new ones.
     */
    public SparseArrayCompat(int initialCapacity) {
        if (initialCapacity == 0) {
            this.mKeys = ContainerHelpers.EMPTY_INTS;
            this.mValues = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            int ss = ContainerHelpers.idealIntArraySize(initialCapacity);
            this.mKeys = new int[ss];
            this.mValues = new Object[ss];
        }
        this.mSize = 0;
    }

    public SparseArrayCompat() {
        this(10);
    }

    /**
     * The key and value arrays are cloned, so structural changes don't leak between copies. The
     * stored values themselves are shared.
     */
    public SparseArrayCompat<E> copy() {
        SparseArrayCompat<E> clone = null;
        try {
            clone = (SparseArrayCompat) super.clone();
            clone.mKeys = (int[]) this.mKeys.clone();
            clone.mValues = (Object[]) this.mValues.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            return clone;
        }
    }

    /**
     * Moves live entries down over DELETED slots, keeps their order, and nulls vacated value slots
     * so they hold no references. Example: values [a, DELETED, b] with size 3 become [a, b, null]
     * with size 2.
     */
    private void gc() {
        int N = this.mSize;
        int o = 0;
        int[] keys = this.mKeys;
        Object[] values = this.mValues;
        for (int i = 0; i < N; i++) {
            Object val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
        }
        this.mGarbage = false;
        this.mSize = o;
    }

    public int size() {
        if (this.mGarbage) {
            gc();
        }
        return this.mSize;
    }

    /**
     * index must be below size(). Slots past it can still hold stale keys after gc().
     */
    public int keyAt(int index) {
        if (this.mGarbage) {
            gc();
        }
        return this.mKeys[index];
    }

    public E valueAt(int index) {
        if (this.mGarbage) {
            gc();
        }
        return (E) this.mValues[index];
    }

    /**
     * Only values are nulled. Keys are left as they are because mSize alone bounds them.
     */
    public void clear() {
        int N = this.mSize;
        Object[] values = this.mValues;
        for (int i = 0; i < N; i++) {
            values[i] = null;
        }
        this.mSize = 0;
        this.mGarbage = false;
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }
        // Presizes for about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(this.mSize * 28);
        buffer.append('{');
        for (int i = 0; i < this.mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(keyAt(i));
            buffer.append('=');
            E value = valueAt(i);
            // A map that contains itself prints a marker instead of recursing forever.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
