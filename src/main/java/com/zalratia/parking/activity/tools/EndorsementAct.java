/*
 * Lists traffic violations for one vehicle and opens the details of a tapped entry. initData takes
 * a UserBean from the Intent, uses its car number as the title and calls loadEndorsements; the
 * LoadingView retry button calls it again with the same bean. On success the callback shows the
 * list, swapping new data into the existing EndorAdapter after the first load. On an error or an
 * empty result it shows the LoadingView's no-content state instead. Tapping a row passes the car
 * number and that row's EndorseBean to IllegalDetailsAct.
 */
package com.zalratia.parking.activity.tools;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.EndorseBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.view.LoadingView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class EndorsementAct extends BaseActivity {
    /**
     * Holds the same key as the "car_no" literal used when starting IllegalDetailsAct.
     */
    public static final String EXTRA_CAR_NO = "car_no";
    @ViewInject(R.id.ls_weizhang)
    ListView illegalList;
    @ViewInject(R.id.llHasData)
    LinearLayout dataLayout;
    @ViewInject(R.id.loadView)
    LoadingView loadingView;
    List<EndorseBean> endorseList;
    EndorAdapter adapter;
    public static final String EXTRA_ENDORSE = "endorse";

    @Override
    public void initView() {
        setContentView(R.layout.act_endorsement);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without the EXTRA_ENDORSE extra this bean is null, and the getCar_no call below throws.
        final UserBean userBean = getIntent().getParcelableExtra(EXTRA_ENDORSE);
        setTitleText(userBean.getCar_no());
        loadingView.setNoContentIco(R.mipmap.search_nore);
        loadEndorsements(userBean);

        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadEndorsements(userBean);
            }
        });

        illegalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                bundle.putString("car_no",userBean.getCar_no());
                // These keys must match what IllegalDetailsAct reads: "car_no" for its title and
                // "illegaldetail" (its EXTRA_ILLEGAL_DETAIL) for the record. The position indexes
                // endorseList, the same list the adapter holds.
                bundle.putParcelable("illegaldetail", endorseList.get(position));
                openActivity(IllegalDetailsAct.class,bundle);

            }
        });
    }

    private void loadEndorsements(UserBean userBean) {
        RequestManager.getUserEngine().requestCarViolation(userBean, new CallBack() {
            @Override
            public void onSuccess(String string) {
                loadingView.hideLoading();
                dataLayout.setVisibility(View.VISIBLE);
                // jsonToRb parses the response into a ResultBean whose list holds EndorseBean
                // items; the cast below is unchecked and depends on that element type.
                ResultBean<?> resultBean = GsonUtils.jsonToRb(string, EndorseBean.class);
                endorseList = (List<EndorseBean>) resultBean.getList();
                // The first successful load creates and attaches the adapter. Later loads reuse it
                // and replace its list, and the ListView refreshes through notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new EndorAdapter(endorseList);
                    illegalList.setAdapter(adapter);
                } else {
                    adapter.setEndorses(endorseList);
                }
            }

            @Override
            public void onError(String msg) {
                // Hides the list and shows the server message with the error icon.
                dataLayout.setVisibility(View.GONE);
                loadingView.setNoContentTxt(msg);
                loadingView.setNoContentIco(R.mipmap.erreo);
                loadingView.showNoContent();
            }

            @Override
            public void onEmpty(String msg) {
                // Uses a fixed "no violation records found" text and keeps whichever no-content
                // icon was set last.
                dataLayout.setVisibility(View.GONE);
                loadingView.setNoContentTxt("没有查询到违章记录");
                loadingView.showNoContent();
            }
        });
    }

    class EndorAdapter extends BaseAdapter {
        private List<EndorseBean> endorses;

        public EndorAdapter(List<EndorseBean> endorses) {
            this.endorses = endorses;
        }

        public void setEndorses(List<EndorseBean> endorses) {
            this.endorses = endorses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return endorses.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record; the click handler reads
            // endorseList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(EndorsementAct.this, R.layout.endor_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the violation's act and date; the remaining fields appear in
            // IllegalDetailsAct.
            holder.actText.setText(endorses.get(position).getAct());
            holder.dateText.setText(endorses.get(position).getDate());
            return convertView;
        }

        public class ViewHolder {
            public final TextView actText;
            public final TextView dateText;
            public final View root;

            public ViewHolder(View root) {
                actText = (TextView) root.findViewById(R.id.tv_weizhang);
                dateText = (TextView) root.findViewById(R.id.tv_sj);
                this.root = root;
            }
        }
    }
}
