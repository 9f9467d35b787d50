/*
 * Orders series list JSON objects by the whole number made from every digit in their name.
 */
package app.callbacks;

import com.mellenex.tv.SeriesListsTrend;

import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

public final class SeriesListsNameComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        JSONObject first = (JSONObject) o1;
        JSONObject second = (JSONObject) o2;
        int zero = SeriesListsTrend.defaultValue;
        int comparison = 0;
        try {
            // The "0" prefix maps a name without digits to 0, and BigInteger avoids overflow. For
            // example, "S2 E10" gives 210. A missing name leaves the pair equal.
            comparison = new BigInteger("0" + first.getString("name").replaceAll("[^0-9]", "")).compareTo(
                    new BigInteger("0" + second.getString("name").replaceAll("[^0-9]", ""))
            );
        } catch (Exception ignored) {
        }
        return comparison;
    }

    public static final SeriesListsNameComparator INSTANCE = new SeriesListsNameComparator();

}
