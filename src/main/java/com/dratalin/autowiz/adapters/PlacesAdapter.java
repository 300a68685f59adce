/*
 * Lists saved places from a cursor, showing each row's location_name and location_address. Tapping
 * a row's delete icon posts a DeleteEvent on the default EventBus carrying that row's location id,
 * name, latitude and longitude. getView does its own binding through a ViewHolder kept in the
 * row's tag.
 */
package com.dratalin.autowiz.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.dratalin.autowiz.R;
import com.dratalin.autowiz.events.DeleteEvent;

import de.greenrobot.event.EventBus;

public class PlacesAdapter extends SimpleCursorAdapter {

    /**
     * Events go to whatever subscribers are registered on the process-wide default bus.
     */
    private EventBus bus = EventBus.getDefault();

    public PlacesAdapter(Context context, int layout, Cursor c, String[] from,
                         int[] to) {
        // Flags 0 registers no content observer, so the list only changes when a new cursor is
        // supplied.
        super(context, layout, c, from, to, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View v;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout params from XML are not
            // applied.
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.places_listview_row,
                    null);
            holder.titleText = v.findViewById(R.id.placetitle);

            holder.subTitle = v.findViewById(R.id.placesubtitle);

            holder.deleteImage = v.findViewById(R.id.deleteicon);

            holder.thumbsUpIcon = v.findViewById(R.id.placeslisticon);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // CursorAdapter.getItem moves the adapter's single cursor to this position and returns
        // that same cursor.
        final Cursor c = (Cursor) getItem(position);

        holder.titleText.setText(c.getString(c
                .getColumnIndex("location_name")));
        holder.subTitle.setText(c.getString(c
                .getColumnIndex("location_address")));

        // A new listener is set on every bind, replacing the old one. A recycled row therefore
        // always deletes the position it currently shows.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The cursor is looked up again at click time instead of reusing c. The shared
                // cursor may have moved to another row since this row was bound.
                Cursor placeCursor = (Cursor) getItem(position);
                DeleteEvent deleteEvent = new DeleteEvent();
                deleteEvent.setLocationID(placeCursor.getString(placeCursor.getColumnIndex("location_id")));
                deleteEvent.setLocationName(placeCursor.getString(placeCursor.getColumnIndex("location_name")));
                deleteEvent.setLocationLat(placeCursor.getDouble(placeCursor.getColumnIndex("latitude")));
                deleteEvent.setLocationLng(placeCursor.getDouble(placeCursor.getColumnIndex("longitude")));
                bus.post(deleteEvent);
            }
        });
        return v;
    }

    class ViewHolder {
        TextView titleText, subTitle;
        ImageView deleteImage, thumbsUpIcon;

    }

}
