/*
 * Holds the memo form for recording a passed audit of one raw paper. The paper arrives through
 * initWithRawPaper, and setBillDetailView must be called because both buttons switch the detail
 * view back. Confirm builds a PaperAudit with result 1, the memo, and the platform's user and
 * entity ids, then sends it on a worker thread. On success it returns to the detail view in view
 * mode on the UI thread. Cancel returns the same way without sending anything.
 */
package com.elnolin.rerp.rawbook.billAudit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class BillPassView implements IView, View.OnClickListener {
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout viewContainer;
	private View billPassView;
	private Button cancelBtn;
	private Button confirmBtn;
	private ItemEditText memoInput;
	private BillDetailView billDetailView;
	private ProgressBox progressBox;
	private IExceptionHandler exceptionHandler;

	private BillAuditModule billAuditModule;
	private IRawPaperService rawPaperService;
	private Platform platform;
	/**
	 * The paper being audited; it is null until initWithRawPaper is called, and confirm does
	 * nothing while it is null.
	 */
	private RawPaper rawPaper;
	
	@Override
	public void setVisibility(int visibility) {
		billPassView.setVisibility(visibility);
	}

	public BillPassView(RawApplication application, Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout viewContainer, BillAuditModule billAuditModule) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.platform = platform;
		this.viewContainer = viewContainer;
		this.billAuditModule = billAuditModule;
		rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
		progressBox = application.getMainBoxRegister().getProgressBox();
		exceptionHandler = platform.getExceptionHandler();
		init();
	}
	
	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}
	
	@Override
	public void initMainView() {
		// Inflated with no parent, then added to the shared container; setVisibility decides
		// whether it shows.
		billPassView = inflater.inflate(R.layout.bill_pass_view, null);
		viewContainer.addView(billPassView);
		memoInput = (ItemEditText)billPassView.findViewById(R.id.input_memo);
		cancelBtn = (Button)billPassView.findViewById(R.id.btn_cancel);
		confirmBtn = (Button)billPassView.findViewById(R.id.btn_confirm);
	}
	
	private void initButtonEvent() {
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	public void initWithRawPaper(RawPaper rawPaper) {
		this.rawPaper = rawPaper;
	}
	
	@Override
	public void onClick(View v) {
		try {
			Button btn = (Button)v;
			if(btn == cancelBtn){
				cancel();
			}
			else if(btn == confirmBtn){
				confirm();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}
	
	/**
	 * The audit object is built on the UI thread, where the memo field can be read, and only the
	 * service call runs on the worker.
	 */
	private void confirm() {
		if(rawPaper != null){
			final PaperAudit paperAudit = new PaperAudit();
			paperAudit.setPaperId(rawPaper.getId());
			paperAudit.setAuditUser(platform.getUserId());
			paperAudit.setEntityId(platform.getEntityId());
			// Result 1 marks the audit as passed; BillNoPassView sends 0.
			paperAudit.setResult((short) 1);
			paperAudit.setMemo(String.valueOf(memoInput.getContent()));
			ThreadUtils.run(new Runnable() {
				
				@Override
				public void run() {
					try {
						progressBox.show();
						RemoteResult remoteResult = rawPaperService.auditRawPaper(paperAudit);
						// On a null or failed result the form stays open with its memo, so the
						// user can try again.
						if(remoteResult != null && remoteResult.isSuccess()){
							// The view switch is posted to the UI thread because this runnable
							// runs on a worker thread.
							context.runOnUiThread(new Runnable() {
                              
								@Override
								public void run() {
									billAuditModule.switchBillDetailView();
									billDetailView.switchViewMode();
								}
							});
						}
					} catch (Throwable t) {
						exceptionHandler.handlerException(t);
					} finally {
						progressBox.hide();
					}
				}
			});
		}
	}

	/**
	 * Leaves without calling the service; the stored paper and the typed memo are kept.
	 */
	private void cancel() {
		billAuditModule.switchToBillDetailView();
		billDetailView.switchViewMode();
	}

	public void setBillDetailView(BillDetailView billDetailView) {
		this.billDetailView = billDetailView;
	}

}
