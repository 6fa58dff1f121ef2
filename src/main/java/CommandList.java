import java.util.Vector;

/**
 * An ordered list of objects, used for commands, items and lines.
 */
public class CommandList {

    private final Vector elements = new Vector();

    public void add(Object o) {
        elements.addElement(o);
    }

    public void insert(int index, Object o) {
        // The index may run from 0 to size(); size() appends.
        elements.insertElementAt(o, index);
    }

    /**
     * Returns the element it removed.
     */
    public Object removeAt(int index) {
        Object o = elements.elementAt(index);
        elements.removeElementAt(index);
        return o;
    }

    public Object get(int index) {
        return elements.elementAt(index);
    }

    public int size() {
        return elements.size();
    }

    public int indexOf(Object o) {
        return elements.indexOf(o);
    }

    public boolean contains(Object o) {
        return elements.contains(o);
    }

    /**
     * Fills the given array, which must hold size() elements, and returns it.
     */
    public Object[] toArray(Object[] array) {
        // copyInto fails if the array is shorter than size(); slots beyond size() are left
        // untouched.
        elements.copyInto(array);
        return array;
    }
}
