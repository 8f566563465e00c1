/*
 * Shows one category of device information as a titled list. The category comes from the "type"
 * argument set by MainActivity.onItemSelected. loadItems maps it to a SystemInfoUtils call, and
 * the resulting KeyValue list feeds an ItemAdapter. The back button hands off to the activity's
 * onBackPressed, which removes this fragment from the activity's stack.
 */
package com.soltevan.updatetool.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevan.updatetool.R;
import com.soltevan.updatetool.adapter.ItemAdapter;
import com.soltevan.updatetool.model.KeyValue;
import com.soltevan.updatetool.utils.SystemInfoUtils;

import java.util.ArrayList;

public class InfoFragment extends Fragment {
    View rootView;
    ListView listView;
    TextView titleView;

    /**
     * Captured in onCreateView so the back button's click handler can reach the hosting activity.
     */
    Activity activity;


    private void initViews() {
        listView = rootView.findViewById(R.id.listView1);
        titleView = rootView.findViewById(R.id.titleToolbar);
        Bundle bundle = getArguments();
        // Without arguments, the title and list stay empty and only the back button is wired.
        if (bundle != null) {
            String title = bundle.getString("type");
            titleView.setText(title);
            ArrayList<KeyValue> data = loadItems(title);
            ItemAdapter itemAdapter = new ItemAdapter(getContext(), R.layout.list_item, data);
            listView.setAdapter(itemAdapter);
        }
        rootView.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * Matches the title exactly and case-sensitively, so the list_* labels MainFragment sends must
     * equal these literals for a list to load; any other title returns null, and a null title
     * throws NullPointerException, as any switch on a String does.
     */
    private ArrayList<KeyValue> loadItems(String title) {
        switch (title) {
            case "Status":
                return SystemInfoUtils.getBasicDeviceInfo(getContext(), getResources());
            case "Network":
                return SystemInfoUtils.getNetworkInfo(getContext(), getResources());
            case "SIM":
                return SystemInfoUtils.getSimInfo(getContext(), getResources());
            case "CPU":
                return SystemInfoUtils.getCpuInfo(getContext(), getResources());
            case "Battery":
                return SystemInfoUtils.getBatteryInfo(getContext(), getResources());
            case "Software":
                // The software entry needs only resources, not a context.
                return SystemInfoUtils.getBuildInfo(getResources());
            case "Other":
                return SystemInfoUtils.getStorageInfo(getContext(), getResources());
            default:
                return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_info, container, false);
        // getActivity is non-null here because onCreateView runs only while the fragment is
        // attached.
        activity = getActivity();
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
