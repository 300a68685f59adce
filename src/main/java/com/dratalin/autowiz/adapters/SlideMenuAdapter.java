/*
 * Builds a navigation list from a vehicle cursor plus one trailing "add new car" row. getCount
 * reports one more row than the cursor holds. getView renders that last position with fixed text,
 * icon and colour instead of reading the cursor. Vehicle rows pick a private or public icon from
 * vehicle_type and show vehicle_name.
 */
package com.dratalin.autowiz.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.dratalin.autowiz.R;

public class SlideMenuAdapter extends SimpleCursorAdapter {

    private Context mContext;

    public SlideMenuAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {

        super(context, layout, c, from, to, 0);
        mContext = context;
    }

    // One extra row at the end for adding a new car
    @Override
    public int getCount() {
        // For example, three vehicles give four rows, and position 3 is the add row. With an empty
        // cursor there is one row, the add row at position 0.
        return super.getCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.slide_menu_row, null);
            holder.textView = v.findViewById(R.id.textrowid);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // Checked before getItem because the cursor has no record at this position, so reading it
        // there would fail.
        if (position == getCount() - 1) {
            holder.textView.setText(R.string.add_new_car);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_add, 0, 0, 0);
            // Text colour and icon are set in both branches because rows are recycled. A reused
            // add row would otherwise keep its colour and icon.
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            Cursor cursor = (Cursor) getItem(position);
            // Calling equalsIgnoreCase on the literal tolerates a null column value. Any value
            // other than "private", including null, gets the public icon.
            if ("private".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex
                    ("vehicle_type")))) {

                holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_privatecar, 0, 0, 0);

            } else {

                holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_public, 0, 0, 0);

            }

            String titleName = cursor.getString(cursor.getColumnIndex
                    ("vehicle_name"));

            holder.textView.setText(titleName);
            holder.textView.setTextColor(mContext.getResources().getColor(android.R.color.black));
        }
        return v;
    }

    class ViewHolder {
        TextView textView;
    }
}
