/*
 * Orders favorite JSON items by the number formed from the digits of their "time" field.
 */
package app.callbacks;

import com.mellenex.tv.FavoriteActivity;

import java.util.Comparator;

import org.json.JSONObject;

public final class FavoriteTimeComparator implements Comparator {
   public static final FavoriteTimeComparator INSTANCE = new FavoriteTimeComparator();

   @Override
   public final int compare(Object first, Object second) {
      JSONObject firstItem = (JSONObject)first;
      JSONObject secondItem = (JSONObject)second;
      int state = FavoriteActivity.zero;
      int result = 0;

      try {
         // newest first
         long firstTime = Long.parseLong(firstItem.getString("time").replaceAll("[^0-9]", ""));
         // Non-digits are stripped, so "12:30" reads as 1230. The arguments are swapped to give
         // descending order. A missing or digitless time throws, and the pair then counts as
         // equal.
         result = Long.compare(Long.parseLong(secondItem.getString("time").replaceAll("[^0-9]", "")), firstTime);
      } catch (Exception e) {
      }

      return result;
   }
}
