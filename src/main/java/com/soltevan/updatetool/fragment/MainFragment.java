/*
 * Builds the home screen: a header with the manufacturer name and Android version, a list of seven
 * information categories, and two buttons. Each user action is forwarded to the Listener given
 * through setListener, which MainActivity sets before committing this fragment. A list tap passes
 * the tapped entry's key as the title, and the buttons pass the root RelativeLayout so the
 * listener can anchor Snackbars to it. The listener must be set before any click, because the
 * handlers use it without a null check.
 */
package com.soltevan.updatetool.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltevan.updatetool.R;
import com.soltevan.updatetool.adapter.HighlightItemAdapter;
import com.soltevan.updatetool.model.KeyValue;
import com.soltevan.updatetool.utils.DeviceInfo;

import java.util.ArrayList;

public class MainFragment extends Fragment {

    private View rootView;
    private Listener listener;
    private Button checkButton;
    /**
     * The buttons are kept as fields because onResume resets checkButton's text.
     */
    private Button updateAppButton;
    private RelativeLayout fragmentLayout;

    private void initViews(Context appContext) {
        Resources res = appContext.getResources();
        res.getStringArray(R.array.firstFragmentEntries);
        // The order added here is the order shown; each entry's key is the title sent on a tap, so
        // tapping position 3 sends the list_cpu string, which InfoFragment then switches on.
        final ArrayList<KeyValue> entries = new ArrayList<>();
        entries.add(new KeyValue(getString(R.string.list_status), getString(R.string.status_description)));
        entries.add(new KeyValue(getString(R.string.list_software), getString(R.string.sofware_description)));
        entries.add(new KeyValue(getString(R.string.list_battery), getString(R.string.battery_description)));
        entries.add(new KeyValue(getString(R.string.list_cpu), getString(R.string.cpu_description)));
        entries.add(new KeyValue(getString(R.string.list_sim), getString(R.string.sim_description)));
        entries.add(new KeyValue(getString(R.string.list_network), getString(R.string.network_description)));
        entries.add(new KeyValue(getString(R.string.list_other), getString(R.string.other_description)));
        ListView listView = rootView.findViewById(R.id.listView1);
        // The highlight adapter draws each category name in primary_dark.
        HighlightItemAdapter itemAdapter = new HighlightItemAdapter(getContext(), R.layout.list_item, entries);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // entries is final so this anonymous listener can read it, and position indexes
                // the same list the adapter displays.
                listener.onItemSelected(entries.get(position).getKey());
            }
        });
        TextView textViewName = rootView.findViewById(R.id.tv_device_name);
        TextView textViewVersion = rootView.findViewById(R.id.tv_version);
        // The manufacturer is upper-cased and both values are trimmed before display; DeviceInfo
        // must return non-null strings.
        textViewName.setText(DeviceInfo.getManufacturer().toUpperCase().trim());
        textViewVersion.setText(DeviceInfo.getAndroidVersion().trim());
        checkButton = rootView.findViewById(R.id.btnUpdate);
        updateAppButton = rootView.findViewById(R.id.btnUpdateApp);
        // The fragment_main root is passed to both callbacks as the parent for any Snackbar.
        fragmentLayout = rootView.findViewById(R.id.fragment_main);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCheckUpdate(fragmentLayout);
            }
        });
        updateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdateApp(fragmentLayout);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        initViews(getContext());
        return rootView;
    }

    /**
     * Callbacks that MainActivity implements; parentView is the view the implementer uses as the
     * Snackbar parent.
     */
    public interface Listener {

        void onItemSelected(String title);

        void onCheckUpdate(RelativeLayout parentView);

        void onUpdateApp(RelativeLayout parentView);

    }

    // Set listener to recieve callback.
    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public void onResume() {
        // checkButton is assigned in onCreateView, which runs before onResume, so it is set here;
        // the text is restored each time the fragment resumes, including when MainActivity calls
        // onResume directly after going back.
        checkButton.setText(R.string.check_update);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
