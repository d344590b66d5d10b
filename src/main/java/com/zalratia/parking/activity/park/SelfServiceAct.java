/*
 * Lets the user pick a parking space from a grid and submit it as the space for their car. init
 * reads the parking lot and car from the launching intent, builds the presenter and uses the lot's
 * entry type to decide whether the grid accepts taps. The presenter's results come back through
 * the SelfServiceView callbacks: showMessage fills the grid, and the other callbacks react to the
 * submit. The grid click handler, the back button and the adapter all share bindState; once it is
 * 1, taps are ignored and back closes without asking.
 */
package com.zalratia.parking.activity.park;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.SelfSpaceResult;
import com.zalratia.parking.presenter.park.SelfServicePre;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.park.SelfServiceView;
import com.zalratia.parking.widget.MyAlertDialog;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfServiceAct extends BaseActivity implements SelfServiceView {

    @ViewInject(R.id.ss_gv)
    GridView spaceGrid;
    @ViewInject(R.id.rl_right)
    View rightView;

    private SelfServicePre presenter;

    /**
     * Entry type copied from the parking lot: 1 gives a selectable grid, 2 a read-only grid, and
     * any other value builds no grid, so later space lists are dropped.
     */
    private int intoType;
    private CarBean car;
    private MyAdp adapter;

    private String selectedSpaceMark;
    private String parkingId;
    private String carNo;
    private String imageId;


    /**
     * 0 while the user may still choose a space; 1 once choosing is closed, either because the
     * entry type is 2 or because the loaded list already binds a space to this car.
     */
    private int bindState = 0;
    private Parking parking;

    @Override
    public void initView() {
        setContentView(R.layout.act_selfservice);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // init must run first, because this request needs the presenter, parkingId and car that
        // init sets up.
        init();
        presenter.addFavorite(parkingId, car.getPlate_id());
    }

    private void init() {
        presenter = new SelfServicePre(this).attachView(this);
        parking = getIntent().getParcelableExtra("park");
        car = getIntent().getParcelableExtra("mycar");
        parkingId = parking.getParking_id();
        intoType = parking.getInto_type();
        carNo = car.getCar_no();

        setTitleText("停车场");
        // Submitting needs a chosen space; the button is disabled while the request runs so it
        // cannot be sent twice, and showWarning or showNotice enable it again.
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedSpaceMark)) {
                    MyToastUtils.showShortToast(SelfServiceAct.this, "请选择泊位");
                } else {
                    rightView.setEnabled(false);
                    presenter.submitSpaceMark(parkingId,selectedSpaceMark,carNo);

                }
            }
        });
        rightView.setVisibility(View.GONE);
        if (intoType == 1) {
            setupGrid();
        } else if (intoType == 2) {
            bindState = 1;
            setupGrid();
        }
    }

    private void setupGrid() {
        // The adapter starts empty (getCount is 0 for a null list) and gets its spaces later in
        // showMessage.
        adapter = new MyAdp(null);
        spaceGrid.setAdapter(adapter);
        spaceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bindState == 0) {
                    SelfSpaceResult sr = (SelfSpaceResult) adapter.getItem(position);
                    // Three cases by status and car number: a non-"0" status with a car number
                    // means another car is bound; a "0" status means no car was detected; only a
                    // non-"0" status with no car number can be chosen, which reveals submit and
                    // highlights the cell.
                    if(!TextUtils.equals(sr.getStatus(),"0") &&
                            !TextUtils.isEmpty(sr.getCar_no())){
                        MyToastUtils.showShortToast(SelfServiceAct.this,"该车位已绑定有车，请选择其他车位");
                    }else if(TextUtils.equals(sr.getStatus(),"0")){
                        MyToastUtils.showShortToast(SelfServiceAct.this,"该车位没有检测到有车在停，请选择其他车位");
                    }else{
                        selectedSpaceMark = sr.getSpaces_mark();
                        rightView.setVisibility(View.VISIBLE);
                        adapter.setSelectedIndex(position);
                    }
                }
            }
        });
    }

    @OnClick(R.id.rl_back)
    void onBackClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // In the read-only state there is no choice to lose, so back closes at once;
                // otherwise the user must confirm discarding the choice.
                if (bindState == 1) {
                    finish();
                } else {
                    MyAlertDialog dialog = new MyAlertDialog(this).build();
                    dialog.setMessage("是否要放弃当前操作？", true);
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, true);
                    dialog.setNegativeButton("取消", null, null, true);
                    dialog.show();
                }
                break;
        }
    }

    private class MyAdp extends BaseAdapter {
        private List<SelfSpaceResult> spaces;
        private Integer selectedIndex;


        MyAdp(List<SelfSpaceResult> spaces) {
            this.spaces = spaces;
            selectedIndex = -1;
        }

        @Override
        public int getCount() {
            return spaces == null ? 0 : spaces.size();
        }

        @Override
        public Object getItem(int position) {
            return spaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(SelfServiceAct.this, R.layout.item_ssgv, null);
                vh.carImage = (ImageView) convertView.findViewById(R.id.iv_car);
                vh.statusText = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Uses the same rule as the click handler: a cell is labelled available only when its
            // status is not "0" and it has no car number.
            if(!TextUtils.equals(spaces.get(position).getStatus(),"0") && TextUtils.isEmpty(spaces.get(position).getCar_no())){
                vh.statusText.setText(spaces.get(position).getSpaces_mark() + "(可停车位)");
            }else{
                vh.statusText.setText(spaces.get(position).getSpaces_mark() + "(非可停车位)");
            }
            // The highlighted cell shows the plate image for imageId and, when known, the car
            // number above the space mark. Every other cell gets the default icon, which also
            // resets recycled views.
            if (selectedIndex == position) {
                ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + imageId, vh.carImage, ParkingUtils.options);
                if (!TextUtils.isEmpty(carNo)) {
                    vh.statusText.setText(carNo + "\n" + spaces.get(position).getSpaces_mark());
                }
            } else {
                vh.carImage.setImageResource(R.mipmap.ss_iconfont);
            }
            return convertView;
        }

        /**
         * Replaces the list; if a space already holds this car's number with a non-"0" status, the
         * first such space is highlighted and bindState becomes 1. Example: A (status "0") and B
         * (status "1", this car) leaves B selected and the grid read-only.
         */
        void setSpaces(List<SelfSpaceResult> spaces) {
            this.spaces = spaces;
            //如果原本已有车位由自助仪绑定
            if (spaces != null && spaces.size() > 0) {
                for (int i = 0; i < spaces.size(); i++) {
                    if (TextUtils.equals(carNo, spaces.get(i).getCar_no()) && !TextUtils.equals(spaces.get(i).getStatus(), "0")) {
                        adapter.setSelectedIndex(i);
                        bindState = 1;
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }

        void setSelectedIndex(int i) {
            selectedIndex = i;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            ImageView carImage;
            TextView statusText;
        }
    }


    /**
     * Reads the plate image id from the response's nested licensePlate object, then parses the
     * same text into the space list. A JSON error is only printed and the list is still parsed;
     * the list is applied only when a grid exists.
     */
    @Override
    public void showMessage(String message) {
        //获取图片ID
        try {
            JSONObject obj = new JSONObject(message);
            JSONObject licencePlate = obj.optJSONObject("licensePlate");
            imageId = licencePlate.optString("img_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<SelfSpaceResult> list = GsonUtils.jsonToRb(message, SelfSpaceResult.class).getList();
        if (adapter != null) {
            adapter.setSpaces(list);
        }
    }

    @Override
    public void showError(String message) {
        MyToastUtils.showShortToast(this, message);
    }

    /**
     * Handled as a successful submit: it confirms with a toast, opens the success screen and
     * closes this one.
     */
    @Override
    public void showWarning(String message) {
        rightView.setEnabled(true);
        MyToastUtils.showShortToast(this, "提交成功");
        openActivity(SelfParkSuccessAct.class);
        finish();
    }

    /**
     * Shows the message and enables submit again so the user can retry.
     */
    @Override
    public void showNotice(String message) {
        rightView.setEnabled(true);
        MyToastUtils.showShortToast(this,message);
    }
}
