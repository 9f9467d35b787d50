/*
 * Maps a tap in the quality list to EpsActivity.selectQuality. Positions 0 to 4 pick 1080, 720,
 * 480, 360 and 240 in turn, each with the same three flag values.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.EpsActivity;

import java.util.Objects;

public final class QualityItemClickListener3 implements AdapterView.OnItemClickListener
{

    public final EpsActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        EpsActivity activity = this.activity;
        Objects.requireNonNull(activity);

        if(position == 0)
        {
            activity.selectQuality("1080", false, true, false);
        }else if(position == 1)
        {
            activity.selectQuality("720", false, true, false);
        }else if(position == 2)
        {
            activity.selectQuality("480", false, true, false);
        }else if(position == 3)
        {
            activity.selectQuality("360", false, true, false);
        }else if(position == 4)
        {
            activity.selectQuality("240", false, true, false);
        }else
        {
            return;
        }




    }

    public QualityItemClickListener3(EpsActivity epsActivity)
    {
        this.activity = epsActivity;

    }
}
