package app.callbacks;

import com.mellenex.tv.FavoriteActivity;

import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Compares favorites by the number formed from the digits of their name.
 * Strips non-numeric characters before parsing.
 */
public final class FavoriteNumberComparator implements Comparator {

    public static final FavoriteNumberComparator instance = new FavoriteNumberComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        JSONObject a = (JSONObject) o1;
        JSONObject b = (JSONObject) o2;
        int marker = FavoriteActivity.zero;
        BigInteger firstNumber;
        BigInteger secondNumber;
        int result = 0;
        try {
            // Only digits are kept, so "Ep 12" gives 12. A name with no digits counts as 0.
            firstNumber = new BigInteger("0" + a.getString("name").replaceAll("[^0-9]", ""));
            secondNumber = new BigInteger("0" + b.getString("name").replaceAll("[^0-9]", ""));
            result = firstNumber.compareTo(secondNumber);
        } catch (Exception ignored) {
        }
        return result;
    }
}
