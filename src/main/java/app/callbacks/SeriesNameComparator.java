/*
 * Orders series JSON objects by the number formed from the digits in their name field. BigInteger
 * is used so that long digit runs do not overflow.
 */
package app.callbacks;

import com.mellenex.tv.SearchSeries;

import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

public final class SeriesNameComparator
    implements Comparator<JSONObject> {

    /**
     * Stateless shared instance, so no new comparator is needed for each sort.
     */
    public static final SeriesNameComparator instance = new SeriesNameComparator();

    @Override
    public final int compare(final JSONObject firstItem, final JSONObject secondItem) {
        final int active = SearchSeries.zero;
        try {
            // Orders by the digits in each name, e.g. "Ep 12" gives 12. No digits counts as 0.
            return new BigInteger("0" + firstItem.getString("name").replaceAll("[^0-9]", "")).compareTo( new BigInteger("0" + secondItem.getString("name").replaceAll("[^0-9]", "")));
        } catch (Exception e) {
            // A missing name makes the pair compare equal, so a stable sort such as
            // Collections.sort keeps their input order.
            return 0;
        }

    }
}
