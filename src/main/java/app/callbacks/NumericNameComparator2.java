package app.callbacks;


import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Sorts JSON items by the digits in their "name", for example "Ep 12" gives 12 and "Ep 3" gives 3.
 */
public final class NumericNameComparator2 implements Comparator {
    public static final NumericNameComparator2 instance = new NumericNameComparator2();

    @Override
    public final int compare(Object o1, Object o2) {
        JSONObject obj1 = (JSONObject) o1;
        JSONObject obj2 = (JSONObject) o2;
        try {
            // A name with no digits counts as 0, and digits of any length are compared whole.
            return new BigInteger("0" + obj1.getString("name").replaceAll("[^0-9]", "")).compareTo( new BigInteger("0" + obj2.getString("name").replaceAll("[^0-9]", "")));
        } catch (Exception ex) {
            return 0;
        }
    }
}
