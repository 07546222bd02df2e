/*
 * Base for one detail row of a raw paper. The constructor gathers the services and the shared
 * progress box, then looks up the name label, the view and operation containers, and the edit and
 * delete buttons inside detailView, which subclasses must create before that lookup. Tapping the
 * row asks the parent detail view to select it and starts the inherited timer. A selected row
 * shows its operation buttons in place of its view content, and resetSelectStatus returns it to
 * view mode. Edit and delete pass the stored detail back to the parent view.
 */
package com.elnolin.rerp.rawbook.rawpaper.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.common.AbstractTimerItem;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;

/**
 * 原料本单详细条目
 */
public abstract class RawPaperDetailItem extends AbstractTimerItem implements
		IViewItem, View.OnClickListener {

	protected Activity context;
	protected LayoutInflater inflater;

	protected ObjectMapper objectMapper;
	protected Handler systemHandler;

	protected RawPaperDetailView rawPaperDetailView;

	protected View detailView, viewContainer, operContainer;

	protected TextView name2Txt;

	protected Button editBtn, deleteBtn;

	protected RawPaperDetail rawPaperDetail;

	protected IRawPaperService rawPaperService;

	protected ProgressBox progressBox;
	
	protected IExceptionHandler exceptionHandler;

	/**
	 * init() runs last, after rawPaperDetailView and the service fields are set. detailView itself
	 * must come from an overriding initMainView.
	 */
	public RawPaperDetailItem(RawApplication application, Platform platform, Activity context, LayoutInflater inflater,
			RawPaperDetailView rawPaperDetailView) {
		this.context = context;
		this.inflater = inflater;
		this.objectMapper = platform.getObjectMapper();
		this.systemHandler = platform.getSystemHandler();
		this.rawPaperDetailView = rawPaperDetailView;
		this.rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
		this.progressBox = application.getMainBoxRegister().getProgressBox();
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
		// Every lookup searches inside detailView, so a null detailView at this point throws.
		viewContainer = detailView.findViewById(R.id.view_container);
		operContainer = detailView.findViewById(R.id.oper_container);

		name2Txt = (TextView) detailView.findViewById(R.id.txt_name2);

		editBtn = (Button) detailView.findViewById(R.id.btn_edit);
		deleteBtn = (Button) detailView.findViewById(R.id.btn_delete);
	}

	protected void initButtonEvent() {
		detailView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelect();
			}
		});

		editBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	public void initWithRawPaper(RawPaperDetail rawPaperDetail,
			String nameFormate, String priceFormate) {
		// The row is reset to unselected even when the detail is null. A null detail leaves the
		// previous name text and rendered info in place.
		this.rawPaperDetail = rawPaperDetail;
		// 默认为非选中状态
		setSelected(false);
		if (rawPaperDetail != null) {
			this.name2Txt.setText(rawPaperDetail.getName());

			renderRawPaperDetailInfo(nameFormate, priceFormate);
		}
	}

	public void itemSelect() {
		this.rawPaperDetailView.selectItem(this);
		// The timer starts only after the parent has handled the selection, and it uses the
		// platform's system handler.
		startTiming(systemHandler);
	}

	public void onClick(View v) {
		try {
			// Only the edit and delete buttons use this listener; the row click goes through its
			// own anonymous listener.
			Button btn = (Button) v;
			if (btn == editBtn) {
				this.rawPaperDetailView.editRawPaperDetail(rawPaperDetail);
			} else if (btn == deleteBtn) {
				this.rawPaperDetailView.removeRawPaperDetail(rawPaperDetail);
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	public void setSelected(boolean isSelected) {
		// The two containers are swapped rather than overlaid: one is always VISIBLE and the other
		// INVISIBLE.
		if (isSelected) {
			// 显示操作按钮
			this.viewContainer.setVisibility(View.INVISIBLE);
			this.operContainer.setVisibility(View.VISIBLE);
		} else {
			this.viewContainer.setVisibility(View.VISIBLE);
			this.operContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void resetSelectStatus() {
		// 重置选中状态
		setSelected(false);
	}
	
	public void setVisibility(int visibility){
		this.detailView.setVisibility(visibility);
	}

	@Override
	public View getItemView() {
		return detailView;
	}

	protected abstract void renderRawPaperDetailInfo(String nameFormate,
			String priceFormate);

}
