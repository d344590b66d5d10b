/*
 * Builds a full-page image view for one URL. newInstance stores the URL in the argument bundle
 * rather than in a field, so the platform can recreate the fragment with the same URL after
 * rotation or process death. onCreateView reads it back and lets Universal Image Loader fetch and
 * display it asynchronously.
 */
package com.zalratia.parking.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of ImagePagerActivity: the image at its URL, whole, on black.
 */
public class ImageDetailFragment extends Fragment {

	private static final String URL = "url";

	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Requires the fragment to come from newInstance; without arguments getArguments() is
		// null.
		ImageLoader.getInstance().displayImage(getArguments().getString(URL), imageView);
		return imageView;
	}
}
