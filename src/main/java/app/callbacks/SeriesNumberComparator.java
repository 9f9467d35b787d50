package app.callbacks;

import com.mellenex.tv.SeriesLists;

import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders series items by the digits in "name", so "Part 10" sorts after "Part 9".
 */
public final class SeriesNumberComparator implements Comparator {
    public static final SeriesNumberComparator instance = new SeriesNumberComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        JSONObject obj1 = (JSONObject) o1;
        JSONObject obj2 = (JSONObject) o2;
        String flag = SeriesLists.sharedState;
        try {
            // A name with no digits counts as 0. A pair with a missing key counts as equal and
            // keeps its relative order.
            return new BigInteger("0" + obj1.getString("name").replaceAll("[^0-9]", "")).compareTo( new BigInteger("0" + obj2.getString("name").replaceAll("[^0-9]", "")));
        } catch (Exception ex) {
            return 0;
        }
    }
}
