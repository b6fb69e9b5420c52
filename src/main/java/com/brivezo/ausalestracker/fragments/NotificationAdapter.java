/*
 * Array adapter that shows each Notification in a row built from the punch_row layout, with its
 * title and message in two text views. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.brivezo.ausalestracker.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.controller.Notification;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<Notification> {
    /**
     * Holds the two text views of one inflated row, so findViewById runs only when a row is first
     * created.
     */
    private static class ViewHolder {
        TextView title;
        TextView message;
    }

    private List<Notification> notificationList;
    Context context;

    public NotificationAdapter(Context context, List<Notification> data) {
        super(context, R.layout.punch_row, data);
        this.context = context;
        // Keeps its own reference to the list given to the base adapter; getView reads each title
        // from it by position.
        this.notificationList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Notification notification = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.punch_row, parent, false);
            viewHolder.title =  convertView.findViewById(R.id.title);
            viewHolder.message =  convertView.findViewById(R.id.body);

            // Storing the holder here lets a recycled row skip inflation and lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title comes from the stored list and the message from getItem, both at the same
        // position.
        viewHolder.title.setText(notificationList.get(position).getTitle());
        viewHolder.message.setText(notification.getMessage());

        return convertView;
    }
}
