package app.model.list;

import java.io.Serializable;

/**
 * An item of a list.
 */
 public abstract class ListItem implements Serializable, Cloneable {

    /**
     * The type of the list item as an {@link Integer} value.
     */
    public final int type;
    /**
     * The title of the list item as a {@link CharSequence} or null, if no
     * title should be shown.
     */
    public CharSequence title;

    /**
     * Creates a new instance of the abstract class {@link ListItem}.
     *
     * @param type  The type of the list item as an {@link Integer} value
     * @param title The title of the list item as a {@link CharSequence} or
     *              null, if no title should be shown
     */
    public ListItem(final int type, final CharSequence title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes, not using instanceof, keeps equality symmetric between
        // different subclasses that share a type and title.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ListItem other = (ListItem) obj;
        if (type != other.type) {
            return false;
        }
        // A null title equals only another null title.
        if (title == null) {
            return other.title == null;
        }
        return title.equals(other.title);
    }

    @Override
    public int hashCode() {
        // Adding 31 keeps the result non-zero for type 0. For example, type -1 with a null title
        // gives (-1 + 31) * 31 + 0 = 930.
        int result = type + 31;
        int prime = 31;
        result = result * prime + ((title == null) ? 0 : title.hashCode());
        return result;
    }

}
