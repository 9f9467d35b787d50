/*
 * Orders series JSON objects by the whole number formed from every digit in their name.
 */
package app.callbacks;

import com.mellenex.tv.SearchSeries;

import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

public final class DubbedSeriesComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        JSONObject first = (JSONObject) o1;
        JSONObject second = (JSONObject) o2;
        int zero = SearchSeries.zero;
        int comparison = 0;
        try {
            // The leading "0" turns a name with no digits into 0, and BigInteger copes with long
            // digit runs. For example, "Part 12" sorts after "Part 3" because 12 > 3. A missing
            // name leaves the pair equal.
            comparison = new BigInteger("0" + first.getString("name").replaceAll("[^0-9]", "")).compareTo(
                    new BigInteger("0" + second.getString("name").replaceAll("[^0-9]", ""))
            );
        } catch (Exception ignored) {
        }
        return comparison;
    }

    public static final DubbedSeriesComparator INSTANCE = new DubbedSeriesComparator();

}
