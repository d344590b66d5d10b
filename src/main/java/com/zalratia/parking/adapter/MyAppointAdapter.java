/*
 * Shows the user's parking appointments as rows that slide sideways to reveal an action button,
 * and handles taps, swipes and cancel or delete requests. Each row's content is stretched to
 * screen width inside a HorizontalScrollView, so the button sits off-screen until the row is
 * dragged. A touch listener on every row measures how far the finger moved: a short move opens the
 * appointment's detail screen, a longer one snaps the row open or shut. The touch coordinates and
 * the swipedScrollView and swipedHolder fields are shared by all rows, so only one row is tracked
 * as open at a time. Pressing the button sends a cancel or delete request and, on success,
 * notifies other screens through an event and broadcasts.
 */
package com.zalratia.parking.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.entity.BespeakBean;
import com.zalratia.parking.entity.BespeakListResponBean;
import com.zalratia.parking.event.AddBespeakEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.tandong.sa.eventbus.EventBus;

import java.util.List;

public class MyAppointAdapter extends BaseAdapter {

    Context context;
    private Activity activity;
    List<BespeakListResponBean> appointments;

    public MyAppointAdapter(Context context,
                            List<BespeakListResponBean> clumnBeans, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.appointments = clumnBeans;
    }

    public void setAppointments(List<BespeakListResponBean> appointments) {
        this.appointments = appointments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return "".equals(appointments) || appointments == null ? 0 : appointments
                .size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Raw screen coordinates of the last press and release, shared by every row's touch listener.
     */
    int touchDownX, touchDownY;
    int touchUpX, touchUpY;

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        BespeakListResponBean bespeakListResponBean;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lv_myappoint_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // Making the content as wide as the screen leaves the action button reachable only by
            // scrolling the row sideways.
            viewHolder.contentLayout.getLayoutParams().width = ParkingUtils.getScreenWidth(activity);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bespeakListResponBean = appointments.get(position);
        // Status "1" labels the button as cancel and statuses "2" to "4" as delete; any other
        // value keeps whatever label the recycled view last had.
        switch (appointments.get(position).getStatus()) {
            case "1":
                viewHolder.deleteButton.setText("取消");
                break;
            case "2":
                viewHolder.deleteButton.setText("删除");
                break;
            case "3":
                viewHolder.deleteButton.setText("删除");
                break;
            case "4":
                viewHolder.deleteButton.setText("删除");
                break;
        }
        viewHolder.parkingName.setText(bespeakListResponBean.getParking_name());
        viewHolder.bestView.setText(bespeakListResponBean.getParking_rule());
        viewHolder.ruleView.setText(bespeakListResponBean.getStart_time());
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        if (swipedScrollView != null)
                            swipedScrollView.smoothScrollTo(0, 0);
                        touchDownX = (int) event.getRawX();
                        touchDownY = (int) event.getRawY();
                        // Returning false leaves the press unconsumed so normal touch handling
                        // continues.
                        return false;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        touchUpX = (int) event.getRawX();
                        touchUpY = (int) event.getRawY();
                        // Straight-line distance in pixels between press and release; a press at
                        // (100, 200) released at (109, 212) gives sqrt(81 + 144) = 15, which is
                        // not under 15 and so counts as a swipe.
                        double distance = Math.sqrt(Math.abs((touchDownX - touchUpX))
                                * Math.abs((touchDownX - touchUpX))
                                + Math.abs((touchDownY - touchUpY))
                                * Math.abs((touchDownY - touchUpY)));
                        // Moves under 15 pixels count as a tap, which opens ParkingDetailAct with
                        // this appointment as a Parcelable extra.
                        if (distance < 15) {
                            Intent intent = new Intent(context,
                                    ParkingDetailAct.class);
                            intent.putExtra("appoint", 0);
                            intent.putExtra("bespeakList", (Parcelable) appointments.get(position));
                            context.startActivity(intent);
                            return false;
                        } else {
                            swipedHolder = (ViewHolder) v.getTag();
                            // 获取划开的距离
                            int scrollX = swipedHolder.scrollView.getScrollX();
                            // 获取删除按钮的宽度
                            int actionW = swipedHolder.deleteButton.getWidth();
                            // Snaps to the nearer end: a row dragged less than half the button
                            // width closes, otherwise it opens fully and becomes the row closed by
                            // the next press.
                            if (scrollX < actionW / 2) {
                                swipedHolder.scrollView.smoothScrollTo(0, 0);
                            } else {
                                swipedHolder.scrollView.smoothScrollTo(actionW, 0);
                                swipedScrollView = swipedHolder.scrollView;
                            }
                        }
                        return true;
                }
                return false;
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BespeakBean bespeakBean = new BespeakBean();
                bespeakBean.setSign_id(SpUserUtil.getSignId(context));
                bespeakBean.setBespeak_id(appointments.get(position).getBespeak_id());
                bespeakBean.setData_type(appointments.get(position).getData_type());
                // Request type "1" goes with status "1" and type "2" with every other status,
                // matching the button label chosen in getView.
                if ("1".equals(appointments.get(position).getStatus())) {
                    bespeakBean.setType("1");
                } else {
                    bespeakBean.setType("2");
                }

                RequestManager.getUserEngine().cancelOrDeleteBespeak(bespeakBean, new CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // On success, the appointment screens are told to reload through an
                        // AddBespeakEvent and two broadcasts, each carrying noBean set to true.
                        EventBus.getDefault().post(new AddBespeakEvent("success"));
                        Intent intent = new Intent(
                                "com.zalratia.parking.activity.mine.appoint.MyAppointAct");
                        intent.putExtra("noBean", true);
                        context.sendBroadcast(intent);
                        Intent intent2 = new Intent(
                                "com.zalratia.parking.activity.mine.car.MineAct");
                        intent2.putExtra("noBean", true);
                        context.sendBroadcast(intent2);
                    }

                    @Override
                    public void onError(String data) {
                        MyToastUtils.showShortToast(context, data);
                    }

                    @Override
                    public void onEmpty(String data) {

                    }
                });
                // Slides the row shut straight away, before the request's callback runs.
                swipedHolder.scrollView.smoothScrollTo(0, 0);
            }
        });// 隐藏滑开区域
        // 当用户点开第二项，再回来点开第一项的时候，我们需要把第一项滑回
        if (viewHolder.scrollView.getScrollX() != 0)
            viewHolder.scrollView.scrollTo(0, 0);
        return convertView;
    }

    /**
     * Scroll view of the row last snapped open; null until a row is first opened.
     */
    HorizontalScrollView swipedScrollView;
    /**
     * Holder of the row last released after a swipe, set whether that row snapped open or shut.
     */
    ViewHolder swipedHolder;

    public class ViewHolder {
        public final TextView parkingName;
        public final TextView bestView, ruleView;
        public final LinearLayout contentLayout;
        public final TextView deleteButton;

        public final HorizontalScrollView scrollView;
        public final View rootView;

        public ViewHolder(View rootView) {
            this.parkingName = (TextView) rootView.findViewById(R.id.tv_beparkname);
            this.bestView = (TextView) rootView.findViewById(R.id.tv_best);
            this.ruleView = (TextView) rootView.findViewById(R.id.tv_parkrule);
            this.contentLayout = (LinearLayout) rootView.findViewById(R.id.msgact_rl);
            this.deleteButton = (TextView) rootView.findViewById(R.id.action_delete);
            this.scrollView = (HorizontalScrollView) rootView
                    .findViewById(R.id.msgact_hsv);

            this.rootView = rootView;
        }

    }
}
