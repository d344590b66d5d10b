/*
 * Shows a grid of tools and maps a tapped cell's position to a screen. Positions 0 and 1 open
 * IllegalQueryAct and LimitLineAct only when ParkingUtils.isLogin returns true. Position 2 always
 * opens EmergencyAct, and any other position does nothing.
 */
package com.zalratia.parking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.tools.EmergencyAct;
import com.zalratia.parking.activity.tools.IllegalQueryAct;
import com.zalratia.parking.activity.tools.LimitLineAct;
import com.zalratia.parking.adapter.ToolsAdapter;
import com.zalratia.parking.base.BaseFragment;
import com.zalratia.parking.utils.ParkingUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ToolsFragment extends BaseFragment {

    @ViewInject(R.id.gv)
    private GridView gridView;
    private ToolsAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_tools, null);
    }

    @Override
    public void initData(Bundle bundle) {
        adapter = new ToolsAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cases are cell positions, so changing the order of ToolsAdapter's items
                // changes which screen each cell opens.
                switch (position) {
                    case 0:
                        // When isLogin returns false, nothing is opened from here.
                        if (ParkingUtils.isLogin(getContext())) {
                            openActivity(IllegalQueryAct.class);
                        }
                        break;
                    case 1:
                        if (ParkingUtils.isLogin(getContext())) {
                            openActivity(LimitLineAct.class);
                        }
                        break;
                    case 2:
                        openActivity(EmergencyAct.class);
                        break;
                }
            }
        });

    }

}
