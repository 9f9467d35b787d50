package app.model.list;

/**
 * Represents a divider in a list.
 */
 public class Divider extends ListItem {

    /**
     * Creates a new instance of the class {@link Divider}.
     */
    public Divider() {
        // Every divider uses type -1 and starts without a title.
        super(-1, null);
    }

    @Override
    public Object clone() {
        // The title reference is shared with the clone, not copied.
        Divider clone = new Divider();
        clone.title = title;
        return clone;
    }

    @Override
    public final String toString() {
        return "Divider [title=" + this.title + "]";
    }
}
