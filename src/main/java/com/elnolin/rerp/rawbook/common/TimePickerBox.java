/*
 * Shows a 24-hour time picker in a shared FrameLayout, with a title and cancel and confirm
 * buttons. A time is exchanged as minutes since midnight: initWithTime splits it into hour and
 * minute, and confirm joins them again and passes the result to the ITimePick given there. The box
 * closes on cancel, or on confirm when pickTime returns true. Any Throwable raised while handling
 * a click goes to the platform's exception handler.
 */
package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elnolin.rerp.client.ITimePick;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;

/**
 * <p>描述: 时间选择视图</p>
 * <p>功能: 显示一个可以设置时间的视图</p>
 */
public class TimePickerBox implements IView, View.OnClickListener, TimePicker.OnTimeChangedListener {
	
	/**
	 * 平台服务
	 */
	private Platform platform;
	
	/**
	 * 全局容器
	 */
	private FrameLayout globalContainer;
	
	/**
	 * 布局解析器
	 */
	private LayoutInflater inflater;

	/**
	 * 异常拦截器
	 */
	private IExceptionHandler exceptionHandler;
	
	/**
	 * Root of the inflated layout; show, hide and setVisibility all act on it.
	 */
	private View timepickerView;

	/**
	 * 标题
	 */
	private TextView titleTxt;
	
	/**
	 * 时间选择框
	 */
	private TimePicker timePicker;
	
	/**
	 * 取消按钮
	 */
	private Button cancelBtn;
	
	/**
	 * 确认按钮
	 */
	private Button confirmBtn;
	
	/**
	 * 选择的时间（分钟数）
	 */
	private int time;
	
	/**
	 * 时间选择后的处理器
	 */
	private ITimePick timePick;
	
	/**
	 * The platform and its exception handler are taken before init, and init inflates and attaches
	 * the view right away, so the picker belongs to globalContainer from construction on.
	 */
	public TimePickerBox(RawApplication application, LayoutInflater inflater, FrameLayout globalContainer) {
		
		this.platform = application.getPlatform();
		this.inflater = inflater;
		this.globalContainer = globalContainer;
		this.exceptionHandler = platform.getExceptionHandler();
		
		init();
	}

	@Override
	public void init() {
		
		initMainView();
		
		initButtonEvent();
	}

	@Override
	public void initMainView() {
		
		timepickerView = inflater.inflate(R.layout.timepicker_view, null);
		globalContainer.addView(timepickerView);
		
		titleTxt = (TextView)timepickerView.findViewById(R.id.txt_title);
		timePicker = (TimePicker)timepickerView.findViewById(R.id.time_picker);
		cancelBtn = (Button)timepickerView.findViewById(R.id.btn_cancel);
		confirmBtn = (Button)timepickerView.findViewById(R.id.btn_confirm);
		
		timePicker.setIs24HourView(true);
		// Blocking focus for the picker's descendants stops its inner fields from taking focus.
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * 为按钮设置监听器
	 */
	private void initButtonEvent(){
		
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		timePicker.setOnTimeChangedListener(this);
	}

	/**
	 * 使用默认值初始化
	 * @param title     标题
	 * @param time      时间
	 * @param timePick  时间设置后的处理器
	 */
	public void initWithTime(String title, int time, ITimePick timePick) {
		
		// time is minutes since midnight: 570 gives hour 570 / 60 = 9 and minute 570 % 60 = 30.
		timePicker.setCurrentHour(time / 60);
		timePicker.setCurrentMinute(time % 60);
		titleTxt.setText(title);
		// Must be called before confirm is pressed, since the confirm branch calls timePick;
		// without it the resulting NullPointerException goes to the exception handler.
		this.timePick = timePick;
	}
	
	@Override
	public void onClick(View v) {

		try {

			if ((v instanceof Button)) {

				Button btn = (Button) v;

				// Buttons are told apart by reference to the two fields, so no view ids are needed
				// here.
				if (cancelBtn == btn) {

					hide();

				} else if (confirmBtn == btn) {

					// Inverse of initWithTime: 9 h 30 min gives 9 * 60 + 30 = 570.
					time = timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute();
					
					//返回true时，关闭页面
					if(timePick.pickTime(time)) {
						// When pickTime returns false the box stays open, so the handler can
						// reject a time and let the user choose again.
						hide();
					}
				}
			}
		} catch (Throwable t) {

			// Catching Throwable also catches Errors and exceptions thrown by pickTime, so none of
			// them leaves the click callback.
			exceptionHandler.handlerException(t);
		}
	}
	
    /**
     * Left empty: the chosen time is read only when confirm is pressed, not on each change.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    }

	public void show() {
		
		// bringToFront moves the picker above its siblings in the shared container before it
		// becomes visible.
		timepickerView.bringToFront();
		timepickerView.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		
		// INVISIBLE hides the picker but keeps its space in the layout, unlike GONE.
		timepickerView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setVisibility(int visibility) {
		
		timepickerView.setVisibility(visibility);
	}
}
