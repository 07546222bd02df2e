/*
 * Shows the audit record list for one raw paper in a screen added to the given container, with an
 * exit button that returns to the raw paper screen through the module. The constructor takes the
 * JSON mapper, paper service, progress box and exception handler from the platform and application
 * before inflating the layout. renderRecordView fetches records through ThreadUtils.run, decodes
 * them and hands them to the adapter on the UI thread. Any failure hides the progress box and goes
 * to the exception handler.
 */
package com.elnolin.rerp.rawbook.rawpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.rawpaper.adapter.PaperAuditAdapter;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class PaperAuditRecordView implements IView, View.OnClickListener {
	
	/** 上下文环境 */
	private MainActivity context;

	/** 布局控制器 */
	private LayoutInflater inflater;

	/** 容器控件 */
	private FrameLayout viewContainer;

	/** 主画面 */
	private View listView;
	
	/** 数据集合 */
	private ListView contentList;
	
	private PaperAuditAdapter paperAuditAdapter;
	
	/** OBJECT映射器 */
	private ObjectMapper objectMapper;

	/** IRawPaperService */
	private IRawPaperService rawPaperService;

	/** RawPaperModule */
	private RawPaperModule rawPaperModule;
	
	/** 退出栏位 */
	private Button exitBtn;
	
	/** ProgressBox */
	private ProgressBox progressBox;
	
	/** IExceptionHandler */
	private IExceptionHandler exceptionHandler;
	
	public PaperAuditRecordView(RawApplication application,
			Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout viewContainer,
			RawPaperModule rawPaperModule) {
		this.context = context;
		this.inflater = inflater;
		this.viewContainer = viewContainer;

		this.objectMapper = platform.getObjectMapper();
		this.rawPaperService = platform.getBeanFactory().getBean(
				IRawPaperService.class);
		this.rawPaperModule = rawPaperModule;
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		this.exceptionHandler = platform.getExceptionHandler();
		
		// init comes last because initMainView needs the inflater and viewContainer assigned
		// above.
		this.init();
	}
	
	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	@Override
	public void initMainView() {
		this.listView = this.inflater.inflate(R.layout.paper_audit_record_view,
				null);
		this.viewContainer.addView(this.listView);
		this.contentList = (ListView) this.listView
				.findViewById(R.id.content_list);
		this.exitBtn = (Button) this.listView.findViewById(R.id.btn_exit);
		// The adapter is created here but is attached to contentList only after records load in
		// renderRecordView.
		this.paperAuditAdapter = new PaperAuditAdapter(this.inflater, this.context);
		// 设置列表不可选择
		this.contentList.setEnabled(false);
	}
	
	private void initButtonEvent() {
		this.exitBtn.setOnClickListener(this);
	}
	
	/**
	 * rawPaperId is passed unchanged to getAuditRecordList; each call starts a new fetch, and the
	 * list keeps its previous rows until a successful result replaces them.
	 */
	public void renderRecordView(final String rawPaperId) {
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult remoteResult = rawPaperService.getAuditRecordList(rawPaperId);
					// On a null or unsuccessful result nothing is decoded and the list keeps what
					// it showed before; the progress box is still hidden below.
					if (remoteResult != null && remoteResult.isSuccess()) {
						// getData is read by Jackson as a JSON array of PaperAudit, and malformed
						// data throws into the catch; the array is final so the UI runnable can
						// capture it.
						final PaperAudit[] paperAudits = objectMapper.readValue(remoteResult.getData(), PaperAudit[].class);
						// The adapter's data and setAdapter are changed on the UI thread, as
						// Android views require.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								paperAuditAdapter.setPaperAudits(paperAudits);
								contentList.setAdapter(paperAuditAdapter);
							}
						});
					}
					progressBox.hide();
				} catch (Throwable t) {
					// Hidden here as well because an exception skips the hide above; the error is
					// then passed to the platform handler.
					progressBox.hide();
					exceptionHandler.handlerException(t);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			// The cast assumes only buttons use this listener; any other view throws
			// ClassCastException, which the catch passes to the handler.
			Button btn = (Button) v;
			if (btn == this.exitBtn) {
				this.rawPaperModule.switchToRawPaperView();
			}
		} catch (Throwable t) {
			this.exceptionHandler.handlerException(t);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Hides or shows the whole record screen, including the exit button and the list.
		this.listView.setVisibility(visibility);
	}

}
