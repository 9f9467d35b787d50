package app.callbacks;

import com.mellenex.tv.SeriesListsTrend;

import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

public final class EpisodeNumberComparator3 implements Comparator {
    public static final EpisodeNumberComparator3 INSTANCE = new EpisodeNumberComparator3();
    @Override
    public final int compare(Object o1, Object o2) {
        JSONObject first = (JSONObject) o1;
        JSONObject second = (JSONObject) o2;
        // Only reads the field; the value is not used.
        int unused = SeriesListsTrend.defaultValue;
        int compare = 0;
        try{
            // Orders by the digits of "name" read as one number: "Ep 12" gives 12, "S2 E3" gives
            // 23. Names with no digits count as 0.
            compare = new BigInteger("0" + first.getString("name").replaceAll("[^0-9]", "")).compareTo(
                    new BigInteger("0" + second.getString("name").replaceAll("[^0-9]", "")));
        }catch (Exception ignored){}
        return compare;
    }
}
