/*
 * Orders episode JSON objects by the number inside their "name", from highest to lowest.
 */
package app.callbacks;

import com.mellenex.tv.EpsActivity;

import java.util.Comparator;

import org.json.JSONObject;

public final class EpisodeNumberComparator implements Comparator {
    public static final EpisodeNumberComparator INSTANCE = new EpisodeNumberComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        JSONObject first = (JSONObject) obj;
        JSONObject second = (JSONObject) obj2;
        int sortMode = EpsActivity.zeroConstant;
        try {
            // Keeping only digits and dots turns "Episode 12" into "12". A name with no digits,
            // two dots or no "name" key fails and compares as equal.
            float firstNum = Float.parseFloat(first.getString("name").replaceAll("[^0-9.]", ""));
            float secondNum = Float.parseFloat(second.getString("name").replaceAll("[^0-9.]", ""));
            // The arguments are swapped: for "12" and "3" this gives Float.compare(3, 12) < 0, so
            // 12 sorts first.
            return Float.compare(secondNum, firstNum);
        } catch (Exception e2) {
            return 0;
        }
    }
}
