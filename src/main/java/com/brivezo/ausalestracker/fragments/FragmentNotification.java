/*
 * Lists the notifications stored in the local database. initView reads them once, when the view is
 * created, and hands them to a NotificationAdapter. Notifications stored after that appear only
 * when the view is created again.
 */
package com.brivezo.ausalestracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivezo.ausalestracker.DatabaseHandler;
import com.brivezo.ausalestracker.R;
import com.brivezo.ausalestracker.controller.Notification;

import java.util.ArrayList;

public class FragmentNotification extends Fragment{
    private ListView notification_list;
    ArrayList<Notification> mArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.notification_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View view){
        notification_list=view.findViewById(R.id.notification_list);
        // This empty list is replaced straight away by the list that getNotifications returns.
        mArrayList=new ArrayList<>();

        DatabaseHandler db=new DatabaseHandler(getContext());
        db.getReadableDatabase();
        mArrayList = db.getNotifications();
        NotificationAdapter notificationAdapter=new NotificationAdapter(getContext(),mArrayList);
        notification_list.setAdapter(notificationAdapter);
    }


}
