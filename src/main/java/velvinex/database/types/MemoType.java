/*
 * Holds a long text value fixed at construction; getText returns it.
 */
package velvinex.database.types;

/**
 * A long text value.
 */
public class MemoType {

    private final String text;

    public MemoType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
