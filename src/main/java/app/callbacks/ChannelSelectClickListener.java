/*
 * Handles a tap on a channel. It scans the activity's channel list for every server entry with the
 * selected channel's id. For each usable entry it reveals that quality's view and stores the
 * entry's stream details in ChannelsActivity's static per-quality arrays, indexed by the entry's
 * quality number. It then reports the view, shows the channel name and quality panel, and
 * recolours the status bar.
 */
package app.callbacks;

import android.graphics.Color;
import android.view.View;

import com.mellenex.tv.ChannelsActivity;

import java.util.Objects;

import org.json.JSONObject;

public final class ChannelSelectClickListener implements View.OnClickListener
{

    public final ChannelsActivity.ChannelAdapter channelsHolder;
    public final JSONObject channel;

    @Override
    public final void onClick(View view)
    {
        ChannelsActivity.ChannelAdapter channelsHolder = this.channelsHolder;
        JSONObject channel =  this.channel;
        Objects.requireNonNull(channelsHolder);



            try
            {
                for(int i = 0; i < channelsHolder.activity.channelsArray.length(); i++)
                {
                    // An entry that lacks a field or names a quality outside the panel is skipped.
                    try
                    {
                        JSONObject server = channelsHolder.activity.channelsArray.getJSONObject(i);
                        if(server.getString("id").equals(channel.getString("id")))
                        {
                            // An entry counts as usable when its url is neither "null" nor "none",
                            // or when it has ast_info. An entry with only ast_info still stores
                            // its url text.
                            if((!server.getString("url").equals("null") && !server.getString("url").equals("none")) || !server.getString("ast_info").equals("null"))
                            {
                                channelsHolder.activity.qualityViews.get(server.getInt("quality")).setVisibility(View.VISIBLE);
                                // The static arrays are only written here, never cleared, so a
                                // quality slot left unset for this channel keeps whatever an
                                // earlier selection stored there.
                                ChannelsActivity.urls[server.getInt("quality")] = server.getString("url");
                                ChannelsActivity.users[server.getInt("quality")] = server.getString("user");
                                ChannelsActivity.headers[server.getInt("quality")] = server.getString("header");
                                ChannelsActivity.proxies[server.getInt("quality")] = server.getString("proxy");
                                if(!server.getString("ast_info").equals("null"))
                                {
                                    ChannelsActivity.astValues[server.getInt("quality")] = server.getString("ast_info");
                                }
                            }
                        }
                    }catch (Exception skipped)
                    {
                    }
                }


                // Any failure from here on, such as a missing name field, returns silently and
                // leaves the remaining UI steps undone.
                ChannelsActivity.sendChannelView(channelsHolder.activity, channel.getString("id"));

                channelsHolder.activity.channelNameView.setText(channel.getString("name"));

                channelsHolder.activity.qualitySpace.setVisibility(View.VISIBLE);

                channelsHolder.activity.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
            }catch (Exception e)
            {
                return;
            }






    }

    public ChannelSelectClickListener(ChannelsActivity.ChannelAdapter channelAdapter, JSONObject channel)
    {
        this.channelsHolder = channelAdapter;
        this.channel = channel;
    }
}
