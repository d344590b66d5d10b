/*
 * Keeps at most one PayRadioPurified child checked, in the way a radio group does. When a
 * PayRadioPurified child is added, the hierarchy listener gives it an id if it has none and
 * attaches CheckedStateTracker. That tracker unchecks the previous selection and records the new
 * id through setCheckedId, which notifies the group's listener. The checking flag makes tracker
 * callbacks return at once while the group itself toggles children. An initial selection comes
 * either from the XML attribute, applied in onFinishInflate, or from a child that is already
 * checked when addView runs.
 */
package com.zalratia.parking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalratia.parking.R;

public class PayRadioGroup extends LinearLayout {
	/**
	 * -1 means nothing is checked; it is also the value of View.NO_ID.
	 */
	private int checkedId = -1;//记录当前设置的id
	//显示子视图改变监听类
	private  PayRadioPurified.OnCheckedChangeListener childCheckListener;
	private PassThroughHierarchyChangeListener hierarchyListener;
	/**
	 * While this is true, any CheckedStateTracker callback returns without changing checkedId.
	 */
	private boolean	checking;//主要是为了防止反复的调用监听类
	private OnCheckedChangeListener checkedChangeListener;
	public PayRadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);//设置选择框竖向排列
		initListeners();
	}
	public PayRadioGroup(Context context,AttributeSet attrs) {
		super(context,attrs);
		//初始化该自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PayRidioGroup);
		//如果有选中状态，那么就先获取到
		int value = typedArray.getResourceId(1, -1);
		if(value != -1){
			checkedId = value;
		}
		//也可以进行外部视图是否垂直朝向的改变设置
		int orientation = typedArray.getInt(0, VERTICAL);
		setOrientation(orientation);//这个属性要在横竖排列中起作用
		// 释放typedArray资源
		typedArray.recycle();
		initListeners();
	}
	private void initListeners() {
		childCheckListener = new CheckedStateTracker();
		hierarchyListener = new PassThroughHierarchyChangeListener();
		// This goes through super because the override below only stores a delegate, so the
		// group's own listener must be installed directly.
		super.setOnHierarchyChangeListener(hierarchyListener);//在父类中调用自己孩子控件的嵌套层级监听设置
	}
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// Outside listeners are kept as a delegate and still called after the group's own child
		// handling.
		hierarchyListener.delegate = listener;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//在布局加载完成的时候调用
		if(checkedId != -1){
			checking = true;
			setChildChecked(checkedId, true);//同上，只是与上面的状态相对调而已
			checking = false;
			setCheckedId(checkedId);
		}
	}
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		//在孩子增加状态
		if(child instanceof PayRadioPurified){//只对PayRadio进行控制
			final PayRadioPurified button = (PayRadioPurified)child;
			if(button.isChecked()){
				checking = true;//暂时设置选择状态为真
				if(checkedId != -1){//原来的选择按钮设置为false
					setChildChecked(checkedId, false);
				}
				checking = false;
				setCheckedId(button.getId());
			}
		}
		super.addView(child, index, params);
	}
	
	/**
	 * 设置选中状态的相关属性
	 */
	//激活的方法
	public void check(int id) {
		// Example: with checkedId 5, check(7) unchecks 5, checks 7 and notifies with 7; check(5)
		// does nothing; check(-1) clears the selection and notifies with -1.
		if (id == -1 || (id != checkedId)) {// 判断当前选中的组件的id是否不同，或不为-1(表示新选中了一个组件)
			if (checkedId != -1) {// 首先之前还有选中的组件，取消原组件的选中状态
				setChildChecked(checkedId, false);
			}
			if (id != -1) {// 设置新选中的组件的选中状态
				setChildChecked(id, true);
			}
			setCheckedId(id);// 设置新组件的id值为checkedId的值
		}
	}

	/**
	 *  激活并进行监听
	 *  
	 */
	private void setCheckedId(int id) {
		// The listener is notified on every call, even when id equals the previous value.
		checkedId = id;
		if (checkedChangeListener != null) {// 触发监听器
			checkedChangeListener.onCheckedChanged(this, checkedId);
		}
	}

	/**
	 *  设置某一个子View的选中状态
	 * 
	 */
	private void setChildChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, the group included, not only the direct
		// children.
		View v = findViewById(id);
		if (v != null && v instanceof PayRadioPurified) {
			((PayRadioPurified) v).setChecked(checked);
		}
	}

	/**
	 *  获取checkedId
	 * 
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/***
	 *  清空选中状态的组件
	 * 
	 */
	public void clearCheck() {
		check(-1);
	}

	/**
	 *  设置监听器
	 * 
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}
	
	/**
	 *  设置RadioGroup中各个子View的状态，当一个子View处于选中状态，就不再关注其它子View
	 * 
	 * 
	 */
	private class CheckedStateTracker implements
			PayRadioPurified.OnCheckedChangeListener {//当子控件有改变的时候就进行相同属性设置

		@Override
		public void onCheckedChanged(PayRadioPurified buttonView,
				boolean isChecked) {
			if (checking) {//如果已经正在被设置了，那么就直接跳出
				return;
			}
			// The flag is cleared before setCheckedId, so a listener that calls check during the
			// notification is not ignored.
			checking = true;//否则设置他的属性为正在设置
			if (checkedId != -1) {
				setChildChecked(checkedId, false);//设置以前记录的Id为false
			}
			checking = false;
			// The new selection is always taken from buttonView, whatever value isChecked carries.
			int id = buttonView.getId();//获取点击的Id
			setCheckedId(id);//并根据点击的Id进行相关的其他设置，比如监听
		}
	}
	private class PassThroughHierarchyChangeListener implements
	OnHierarchyChangeListener {

		private OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {
			if (parent == PayRadioGroup.this && child instanceof PayRadioPurified) {
				int id = child.getId();
				// 重设孩子控件id如果不存在的条件下
				if (id == View.NO_ID) {
					// The generated id lets findViewById locate the child later when it is checked
					// or unchecked by id.
					id = child.hashCode();
					child.setId(id);
				}
				((PayRadioPurified) child)
						.setOnCheckedChangeWidgetListener(childCheckListener);
			}
			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			if (parent == PayRadioGroup.this && child instanceof PayRadioPurified) {
				((PayRadioPurified) child).setOnCheckedChangeWidgetListener(null);
			}
			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}
	/**
	 * When an XML child omits layout_width or layout_height, that dimension defaults to
	 * WRAP_CONTENT instead of failing to inflate.
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {

	    public LayoutParams(Context c, AttributeSet attrs) {
	        super(c, attrs);
	    }

	    public LayoutParams(int w, int h) {
	        super(w, h);
	    }

	    public LayoutParams(int w, int h, float initWeight) {
	        super(w, h, initWeight);
	    }

	    public LayoutParams(ViewGroup.LayoutParams p) {
	        super(p);
	    }

	    public LayoutParams(MarginLayoutParams source) {
	        super(source);
	    }

	    @Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

	        if (a.hasValue(widthAttr)) {
	            width = a.getLayoutDimension(widthAttr, "layout_width");
	        } else {
	            width = WRAP_CONTENT;
	        }

	        if (a.hasValue(heightAttr)) {
	            height = a.getLayoutDimension(heightAttr, "layout_height");
	        } else {
	            height = WRAP_CONTENT;
	        }
	    }
	} 
	/**
	 * <p>自定义RadioGroup的选中状态监听接口</p>
	 */
	public interface OnCheckedChangeListener {
		/**
		 * <p>选中状态改变时回调</p>
		 * @param PayRadioGroup 当前的单选组
		 * @param checkedId 选中的控件id
		 */
		public void onCheckedChanged(PayRadioGroup PayRadioGroup, int checkedId);
	}
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// 这次需要自定义属性，所以要复写这个方法
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's LayoutParams are accepted without conversion.
		return p instanceof LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		// Children added without params wrap their content in both directions.
		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

}
