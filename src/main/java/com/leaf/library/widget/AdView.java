/*
 * Shows image ads in a ViewPager inflated from a layout, with an optional close button, and
 * advances them on a timer. The Handler posts a Runnable that moves to the next page, wrapping to
 * the first; the Runnable does not repost itself, so startMove installs a page-change listener
 * whose callbacks reschedule and cancel it. AdAdapter turns AdItems into remotely loaded image
 * views and reports clicks by index, while closing or detaching the view cancels the pending
 * advance.
 */
package com.leaf.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.leaf.library.R;

import java.util.ArrayList;
import java.util.List;

public class AdView extends RelativeLayout implements View.OnClickListener {

    /**
     * Delay in milliseconds between automatic page moves when no speedForAd attribute is given.
     */
    private int DEFAULT_SPEED = 3000;
    private int speed;
    ViewPager adViewPaper;
    AdAdapter adapter;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean closeAble = false;
    private Handler handler = null;
    private Runnable runnable = null;

    public AdView(Context context) {
        super(context);
        speed = DEFAULT_SPEED;
        init(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdView);
        // Attributes are read before init because init sets the close button's visibility from
        // closeAble.
        speed = a.getInt(R.styleable.AdView_speedForAd, DEFAULT_SPEED);
        closeAble = a.getBoolean(R.styleable.AdView_closeAble, false);
        init(context);
        a.recycle();
    }

    private void init(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.leaf_item_ad_view, null);
        adViewPaper = (ViewPager) view.findViewById(R.id.viewPaper);
        View adCloseBtn = view.findViewById(R.id.adCloseBtn);
        if (closeAble) {
            adCloseBtn.setVisibility(VISIBLE);
            adCloseBtn.setOnClickListener(this);
        } else {
            adCloseBtn.setVisibility(GONE);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reads adapter directly, so setAdapter must have run before the first post fires;
                // with zero pages nothing moves, and e.g. count 3 at page 2 gives index 3, wrapped
                // to 0.
                int count = adapter.getCount();
                if (count == 0)
                    return;
                int index = adViewPaper.getCurrentItem();
                index++;
                if (index >= count) {
                    index = index % count;
                }
                Log.i("nextIndex", "" + index);
                adViewPaper.setCurrentItem(index);
                adViewPaper.setSelected(true);
            }
        };
        handler = new Handler();
    }

    public AdAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(AdAdapter adapter) {
        this.adapter = adapter;
        adViewPaper.setAdapter(adapter);
    }

    /**
     * Registered only on the close button when closeAble is set; hides the whole ad view and stops
     * the timer.
     */
    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        stopMove();
    }

    public static interface AdItem {
        public String getAdUrl();
    }

    public static interface OnAdClickListener {
        public void OnAdClick(int index);
    }

    public static class AdAdapter extends PagerAdapter implements View.OnClickListener {
        private Context context;
        private List<AdItem> datas;
        /**
         * images and datas run in parallel, so one index names both an ad and its view, which
         * onClick relies on.
         */
        private List<ImageView> images;
        public OnAdClickListener onAdClick;

        public void setOnAdClickListener(OnAdClickListener onAdClick) {
            this.onAdClick = onAdClick;
        }

        public AdAdapter(Context context) {
            this.context = context;
            datas = new ArrayList<AdItem>();
            images = new ArrayList<ImageView>();
        }

        public void adAdItem(AdItem item) {
            String url = item.getAdUrl();
            // Items with a null or empty URL are dropped from both lists, keeping them aligned.
            if (!TextUtils.isEmpty(url)) {
                RemoteImageView img = new RemoteImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.asyncLoadImage(url);
                img.setOnClickListener(this);
                images.add(img);
                datas.add(item);
            }
        }

        /**
         * Replaces both lists; a null argument leaves the adapter empty.
         */
        public void setAdItems(List<? extends AdItem> datas) {
            this.datas = new ArrayList<AdItem>();
            images = new ArrayList<ImageView>();
            if (datas != null) {
                for (AdItem adItem : datas) {
                    adAdItem(adItem);
                }
            }
        }

        public Object getInfo(int index) {
            if (datas != null)
                if (index < datas.size())
                    return datas.get(index);
            return null;
        }

        @Override
        public final int getCount() {
            return datas != null ? datas.size() : 0;
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity comparison is
         * enough.
         */
        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Pages are the prebuilt image views, added and removed by position rather than created
         * anew.
         */
        @Override
        public final void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(images.get(position));
        }

        @Override
        public final Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void onClick(View v) {
            if (onAdClick != null) {
                // The clicked view's position in images equals the ad's index in datas.
                int index = images.indexOf(v);
                if (index != -1) {
                    onAdClick.OnAdClick(index);
                }
            }
        }

    }

    public void startMove() {
        // The listener is created once; later calls only post the Runnable again.
        if (onPageChangeListener == null) {
            onPageChangeListener = new ViewPager.OnPageChangeListener() {

                private boolean first = true;

                @Override
                public void onPageSelected(int i) {
                    Log.i("info", "onPageSelected,i=" + i);
                }

                // Each scroll-state change posts another advance, which is how auto-advance
                // continues after a page move.
                @Override
                public void onPageScrollStateChanged(int i) {
                    Log.i("info", "onPageScrollStateChanged,i=" + i);
                    startMove();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    // The first scroll callback this listener ever receives is ignored; each later
                    // one removes every pending advance.
                    if (first) {
                        first = false;
                    } else {
                        stopMove();
                    }
                }
            };
            adViewPaper.setOnPageChangeListener(onPageChangeListener);
        }
        handler.postDelayed(runnable, speed);
    }

    public void stopMove() {
        // removeCallbacks drops every pending post of the Runnable, however many startMove queued.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending advance so the handler does not move a pager that is off screen.
        stopMove();
        super.onDetachedFromWindow();
    }
}
