/*
 * Binds a list of string pairs to list-view rows, showing each pair's first value in one text view
 * and its second in another, both found by resource IDs given at construction. getView inflates a
 * row only when no recycled view is offered, and keeps the two text views in a holder on the row's
 * tag. On reuse it reads them back from that tag, so findViewById runs once per inflated row.
 */
package uk.co.zallarex.bowrapmatchentry;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ClubAdaptor extends ArrayAdapter<Pair<String, String >> {

    private int resource;
    private int resLeagueShortTitle, resClubName;
    private List<Pair<String, String >> objectsList;
    private Context context;

    public ClubAdaptor(@NonNull final Context context, final int resource, @NonNull final List<Pair<String, String >> objects, int resLeagueShortTitle, int resClubName) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.resLeagueShortTitle = resLeagueShortTitle;
        this.resClubName = resClubName;
        objectsList = objects;
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {

        final ViewHolder holder;
        final View row;

        if (convertView == null) {
            holder = new ViewHolder();
            // The context is cast to Activity, so the adaptor must be built with an Activity, not
            // an application context.
            row = ((Activity)context).getLayoutInflater().inflate(this.resource, parent, false);
            holder.leagueShortTitle = row.findViewById(this.resLeagueShortTitle);
            holder.clubName = row.findViewById(this.resClubName);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
            row = convertView;
        }

        // Reads the pair straight from the list given at construction, so changes the caller makes
        // to that list appear once the view is redrawn.
        holder.leagueShortTitle.setText(this.objectsList.get(position).first);
        holder.clubName.setText(this.objectsList.get(position).second);

        return row;
    }

    private static class ViewHolder {
        public TextView leagueShortTitle;
        public TextView clubName;
    }

}
