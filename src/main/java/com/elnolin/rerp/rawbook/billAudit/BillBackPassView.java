/*
 * Collects a memo for an audit of the current raw paper, sends it to the remote paper service and
 * then returns to the detail screen. The constructor inflates the layout into the container and
 * wires both buttons. The caller must then supply the paper through initWithRawPaper and the
 * detail view through setBillDetailView. Confirm builds a PaperAudit on the UI thread and sends it
 * on a worker thread. It switches screens back on the UI thread only when the service reports
 * success.
 */
package com.elnolin.rerp.rawbook.billAudit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class BillBackPassView implements IView, OnClickListener {

	private EditText memoInput;

	private Button cancelBtn;
	private Button confirmBtn;

	private View billPassView;
	private RawPaper rawPaper;
	private BillAuditModule billAuditModule;
	private BillDetailView billDetailView;
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout viewContainer;
	private IRawPaperService rawPaperService;
	private ProgressBox progressBox;
	private Platform platform;

	private IExceptionHandler exceptionHandler;

	public BillBackPassView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
							FrameLayout viewContainer, BillAuditModule billAuditModule) {
		this.context = context;
		this.inflater = inflater;
		this.platform = platform;
		this.viewContainer = viewContainer;
		this.billAuditModule = billAuditModule;
		this.rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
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
		// Inflated with a null parent and added to the container explicitly; from then on it is
		// shown and hidden only through setVisibility.
		billPassView = (View) inflater.inflate(R.layout.bill_back_pass_view, null);
		viewContainer.addView(billPassView);

		memoInput = (EditText) billPassView.findViewById(R.id.input_memo);

		cancelBtn = (Button) billPassView.findViewById(R.id.btn_cancel);
		confirmBtn = (Button) billPassView.findViewById(R.id.btn_confirm);
	}

	private void initButtonEvent() {
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	public void initWithRawPaper(RawPaper rawPaper) {
		this.rawPaper = rawPaper;
	}

	/**
	 * Both buttons share this listener and are told apart by identity. Exceptions from cancel or
	 * confirm go to the platform exception handler instead of reaching the framework.
	 */
	@Override
	public void onClick(View v) {
		try {
			Button btn = (Button) v;
			if (btn == cancelBtn) {
				cancel();
			} else if (btn == confirmBtn) {
				confirm();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * With no paper set, a tap does nothing. The memo text is read and the audit is built on the
	 * UI thread before the worker starts, so the worker never touches the EditText.
	 */
	private void confirm() {
		if (rawPaper != null) {
			final PaperAudit paperAudit = new PaperAudit();
			paperAudit.setPaperId(rawPaper.getId());
			paperAudit.setAuditUser(platform.getUserId());
			paperAudit.setEntityId(platform.getEntityId());
			paperAudit.setResult((short) 0);
			paperAudit.setMemo(String.valueOf(memoInput.getText()));

			ThreadUtils.run(new Runnable() {
				@Override
				public void run() {
					try {
						progressBox.show();
						RemoteResult remoteResult = rawPaperService.auditRawPaper(paperAudit);
						// A null or unsuccessful result leaves this screen open and shows no
						// message.
						if (remoteResult != null && remoteResult.isSuccess()) {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									billAuditModule.switchBillDetailView();
									billDetailView.switchFinishMode();
								}
							});
						}
					} catch (Throwable t) {
						exceptionHandler.handlerException(t);
					} finally {
						// Hidden in finally, so the progress box closes after success, after a
						// failed result and after an exception alike.
						progressBox.hide();
					}
				}
			});
		}
	}

	/**
	 * Returns without calling the service. billDetailView must already be set; otherwise the
	 * NullPointerException reaches the handler through onClick.
	 */
	private void cancel() {
		billAuditModule.switchToBillDetailView();
		billDetailView.switchFinishMode();
	}

	@Override
	public void setVisibility(int visibility) {
		billPassView.setVisibility(visibility);
	}

	public void setBillDetailView(BillDetailView billDetailView) {
		this.billDetailView = billDetailView;
	}
}
