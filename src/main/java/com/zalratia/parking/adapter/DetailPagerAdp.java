/*
 * Pages through a parking lot's detail images in a ViewPager. Each page is inflated on demand,
 * loads its image from the file URL prefix plus the image's file id, and is removed again when the
 * pager drops it.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.ImageBean;
import com.zalratia.parking.https.IParkingUrl;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/**
 * 停车详情图片适配器
 */
public class DetailPagerAdp extends PagerAdapter {
    private Context context;
    private List<ImageBean> images;
    /**
     * Shared by all pages: the same placeholder shows while loading, for an empty address and on
     * failure. Results are cached in memory and on disk, so revisiting a page does not download
     * the image again.
     */
    DisplayImageOptions displayOptions  = new DisplayImageOptions.Builder()
            .showStubImage(R.mipmap.load_image)          //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.load_image)  //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.load_image)       //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
            .build();

    public DetailPagerAdp(Context context, List<ImageBean> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.home_vp_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + images.get(position).getFile_id(), imageView, displayOptions);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }
}
