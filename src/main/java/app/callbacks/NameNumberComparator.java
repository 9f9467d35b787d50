package app.callbacks;

import com.mellenex.tv.SeriesLists;

import java.math.BigInteger;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders JSON items by the number made of every digit in "name", so "Ep 12 part 3" sorts as 123.
 */
public final class NameNumberComparator implements Comparator {
   public static final NameNumberComparator INSTANCE = new NameNumberComparator();

   @Override
   public final int compare(Object first, Object second) {
      JSONObject firstItem = (JSONObject)first;
      JSONObject secondItem = (JSONObject)second;
      String state = SeriesLists.sharedState;
      int result = 0;

      // A name with no digits counts as 0; only a missing "name" makes the pair compare as equal.
      try {
         // orders by the digits contained in each name
         result = new BigInteger("0" + firstItem.getString("name").replaceAll("[^0-9]", "")).compareTo( new BigInteger("0" + secondItem.getString("name").replaceAll("[^0-9]", "")));
      } catch (Exception e) {
      }

      return result;
   }
}
