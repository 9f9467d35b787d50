/*
 * Lists the channel categories from Raisia.categories in a grid and opens ChannelsActivity for the
 * tapped one. onCreate parses the categories and grows the static channelCache so that each
 * category id is a valid index into it. ChannelsActivity later reads that slot instead of asking
 * again.
 */
package com.mellenex.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channels home: the channel categories of the session answer (Raisia.categories). A tapped
 * category opens ChannelsActivity with the category as its "object" extra.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The channel answers already loaded, by category id; "none" where a category has not been
     * loaded yet. ChannelResponseListener fills it and ChannelsActivity reads it back.
     */
    public static String[] channelCache = new String[0];

    public Context context = this;
    public List<JSONObject> categoryList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts at -1 so an empty or unreadable list leaves the cache as it is.
        int largestId = -1;
        try {
            JSONArray categories = new JSONArray(Raisia.categories);
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                categoryList.add(category);
                // Ids are strings parsed as ints, and a bad entry or id ends the loop while
                // keeping the categories read before it. Ids 1, 2 and 5 give largestId 5.
                largestId = Math.max(largestId, Integer.parseInt(category.getString("id")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Grows the cache to the largest id, keeping the answers it already holds.
        if (channelCache.length <= largestId) {
            int oldLength = channelCache.length;
            // Example: with length 3 and largestId 5, the cache is copied to 6 slots. The new
            // slots 3 to 5 start as null and the fill sets them to "none"; the cache never
            // shrinks.
            channelCache = Arrays.copyOf(channelCache, largestId + 1);
            Arrays.fill(channelCache, oldLength, channelCache.length, "none");
        }
        GridView gridView = findViewById(R.id.Grid_mode2);
        gridView.setAdapter(new CategoryAdapter());
    }

    /**
     * Positions index categoryList directly, and item ids are just the positions.
     */
    public class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cellView, ViewGroup parent) {
            if (cellView == null) {
                cellView = LayoutInflater.from(context).inflate(R.layout.cell_item2, parent, false);
            }
            // A listener is set on every bind, so a recycled cell opens the category now shown in
            // it.
            final JSONObject category = categoryList.get(position);
            ((TextView) cellView.findViewById(R.id.Title)).setText(category.optString("name"));
            cellView.findViewById(R.id.ciRootView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChannelsActivity.class);
                    // The whole category object travels as its JSON text.
                    intent.putExtra("object", category.toString());
                    startActivity(intent);
                }
            });
            return cellView;
        }
    }
}
