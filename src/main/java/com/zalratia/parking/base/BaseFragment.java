/*
 * Base for the app's fragments. onCreate keeps the host activity as the context, and onCreateView
 * builds the root from the subclass's createView and injects annotated views into it.
 * onActivityCreated then calls initData, so data setup runs after the views exist.
 */
package com.zalratia.parking.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.lidroid.xutils.ViewUtils;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
	public Context context;
	private TextView titleView;
	protected View rootView;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	  rootView = createView(inflater);
	  // Injection is scoped to rootView, so annotated fields resolve only against views inside the
	  // created layout.
	  ViewUtils.inject(this,rootView);
	  return rootView;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}


	public abstract View createView(LayoutInflater inflater);
	/**
	 * 初始化数据
	 * 
	 */
	public abstract void initData(Bundle savedInstanceState);

	/**
	 * 打开Activity
	 * 
	 * @param cls
	 */
	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}
	
	
	public void openActivity(Class<?> cls,Bundle bundle) {
		Intent intent = new Intent(getContext(), cls);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void setTitleText(String titleText) {
		// rootView is set in onCreateView, so calling this before then throws; a null title leaves
		// the existing text.
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		if (titleText!=null) {
			titleView.setText(titleText);
		}
	}

}
