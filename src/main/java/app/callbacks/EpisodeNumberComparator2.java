/*
 * Orders episode JSON objects by the number formed from every digit in their "name", so "Episode
 * 10" sorts after "Episode 9".
 */
package app.callbacks;


import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

// Episode name comparator (numeric)
public final class EpisodeNumberComparator2 implements Comparator {
    public static final EpisodeNumberComparator2 INSTANCE = new EpisodeNumberComparator2();

    @Override
    public final int compare(Object o1, Object o2) {
        JSONObject firstEpisode = (JSONObject) o1;
        JSONObject secondEpisode = (JSONObject) o2;
        try {
            String firstDigits = firstEpisode.getString("name").replaceAll("[^0-9]", "");
            // The leading "0" lets a name with no digits parse as zero, and BigInteger handles
            // long digit runs; "Ep 2 (720p)" yields 2720.
            return new BigInteger("0" + firstDigits).compareTo(
                    new BigInteger("0" + secondEpisode.getString("name").replaceAll("[^0-9]", "")));
        } catch (Exception e) {
            // A missing "name" makes the two episodes compare as equal.
            return 0;
        }
    }
}
