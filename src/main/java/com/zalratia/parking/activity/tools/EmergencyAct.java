/*
 * Shows a grid of rescue, emergency and insurer hotlines and phones the one the user confirms.
 * Three parallel arrays hold the icon, name and number of each entry, and MyAdapter binds index i
 * of all three to one grid cell. Tapping a cell opens an EmergencyDialog. On confirm, devices at
 * API 23 or higher first check CALL_PHONE; when it is missing, the number is stored in
 * pendingNumber and the permission is requested. onRequestPermissionsResult then dials that stored
 * number once the grant arrives.
 */
package com.zalratia.parking.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.widget.EmergencyDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

public class EmergencyAct extends BaseActivity {

    private MyAdapter adapter;
    @ViewInject(R.id.emergency_gv)
    private GridView emergencyGrid;
    /**
     * icons, names and numbers must keep the same length (22 each) and order. getCount uses
     * icons.length and every position indexes all three arrays, so a shorter array throws
     * ArrayIndexOutOfBoundsException and a reordered one pairs a name with the wrong number.
     */
    int[] icons = new int[]{R.mipmap.help, R.mipmap.jijiu, R.mipmap.call,
            R.mipmap.pacx, R.mipmap.zrcx, R.mipmap.tpycx, R.mipmap.zhlh, R.mipmap.ddcx,
            R.mipmap.yacx, R.mipmap.ygcx, R.mipmap.abcx, R.mipmap.htcx, R.mipmap.yccx, R.mipmap.dbcx, R.mipmap.tpcx, R.mipmap.bhcx, R.mipmap.dzcx,
            R.mipmap.tpqc, R.mipmap.macx, R.mipmap.hacx, R.mipmap.accx
            , R.mipmap.alcx};
    private String[] names = new String[]{"交通救援", "医院急救", "报警电话", "平安汽车保险", "中国人保汽车财险",
            "太平洋汽车财险", "中华联合汽车保险", "大地汽车财险", "永安汽车保险", "阳光汽车保险", "安邦汽车保险"
            , "华泰汽车保险", "永城汽车保险", "都邦汽车保险", "太平汽车财险", "渤海汽车财险", "大众汽车保险",
            "太平汽车保险", "民安汽车保险", "华安汽车保险", "安诚汽车保险", "安联汽车保险"};
    String[] numbers = new String[]{"122", "120", "110", "95512",
            "95518", "95500", "95585", "95590", "95502", "95510", "95569",
            "4006095509", "95552", "4008895586", "95529", "4006116666"
            , "95507", "95550", "95506", "95556", "4000500000", "4008883636"};
    /**
     * Matched in onRequestPermissionsResult; any other request code is passed to the superclass.
     */
    public static final int REQUEST_CALL_PERMISSION = 123;


    @Override
    public void initView() {
        setContentView(R.layout.act_emergency);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("紧急救援");
        adapter = new MyAdapter();
        emergencyGrid.setAdapter(adapter);
        emergencyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final EmergencyDialog dialog = new EmergencyDialog(EmergencyAct.this).build();
                dialog.setContent("您确定要拨打" + numbers[position] + "吗？");
                dialog.setLogo(icons[position]);
                dialog.setClickListener(new EmergencyDialog.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Below API 23 the permission is granted at install time, so the call is
                        // placed straight away.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int checkPermission = ContextCompat.checkSelfPermission(EmergencyAct.this, Manifest.permission.CALL_PHONE);
                            if (checkPermission != PackageManager.PERMISSION_GRANTED) {//还没允许过
                                // Saved because the permission result arrives later in a separate
                                // callback that no longer has the tapped position.
                                pendingNumber = numbers[position];
                                ActivityCompat.requestPermissions(EmergencyAct.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                            } else {
                                callNumber(numbers[position]);
                            }
                        } else {
                            callNumber(numbers[position]);
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Holds the number between requestPermissions and onRequestPermissionsResult. Only the latest
     * value is kept, so two confirms before a reply dial the second number.
     */
    String pendingNumber;

    /**
     * ACTION_CALL places the call without the dialer screen, which is why CALL_PHONE must be held.
     * The number is appended to a tel: URI, for example "tel:120".
     */
    private void callNumber(String number) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // an interrupted request delivers no results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callNumber(pendingNumber);
                } else {
                    Toast.makeText(this, "拒绝了通话权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return numbers[position];
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0; the click handler works from position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is supplied; on reuse, the ViewHolder
            // kept in the tag avoids repeating the three findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(EmergencyAct.this, R.layout.item_emergency, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.emergency_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.emergency_name);
                holder.numberText = (TextView) convertView.findViewById(R.id.emergency_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.icon.setImageResource(icons[position]);
            holder.nameText.setText(names[position]);
            holder.numberText.setText(numbers[position]);


            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView nameText;
            TextView numberText;
        }
    }
}
