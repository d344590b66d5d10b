/*
 * Full-screen pager of images whose URLs and starting index arrive as intent extras, with a text
 * indicator showing the current page out of the total. Each page is an ImageDetailFragment created
 * from one URL by a FragmentStatePagerAdapter. The page-change listener rewrites the indicator and
 * records currentPosition. The selected page is saved on recreation and restored before the
 * initial setCurrentItem.
 */
package com.zalratia.parking.activity.park;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.fragment.ImageDetailFragment;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.view.HackyViewPager;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {

    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    HackyViewPager pager;
    private Button button;
    private int currentIndex;
    TextView indicator;
    ArrayList<String> imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        button = (Button) findViewById(R.id.bcimg);
        currentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        currentPosition = currentIndex;
        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // The indicator starts at 1 of N. When the start index is not 0, setCurrentItem below
        // fires onPageSelected, which corrects the indicator because the listener is registered
        // first.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Positions are 0-based and the indicator is 1-based: selecting position 2 of 5
                // shows 3 of 5 through the viewpager_indicator format.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1,
                        pager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // A saved position overrides the intent's index, so a recreated activity returns to the
        // page that was showing.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_POSITION);
        }
        pager.setCurrentItem(currentIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> imageUrls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A missing URL list yields zero pages instead of a null dereference.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = imageUrls.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }

    int currentPosition;
    /**
     * Shows a short toast for message code 0 (save succeeded) or 1 (save failed); other codes are
     * ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyToastUtils.showShortToast(getApplicationContext(),"保存成功");
                    break;

                case 1:
                    MyToastUtils.showShortToast(getApplicationContext(),"保存失败");
                    break;
            }
        }

    };

}
