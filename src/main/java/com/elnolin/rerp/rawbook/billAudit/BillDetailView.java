/*
 * Shows one raw paper's header fields and item list, and opens the pass, no-pass, anti-pass and
 * audit-record screens. The constructor inflates the layout and wires the four action buttons and
 * two spinner dropdowns. The sibling screens must be injected through the setters before those
 * buttons are used. initWithRawPaper stores the paper; for statuses 1, 2 and 9 it renders the
 * header at once and loads the items on a worker thread, posting the results back to the UI
 * thread. Choosing an entry in either spinner reruns that load, and the two spinner texts are
 * handed to the list adapter.
 */
package com.elnolin.rerp.rawbook.billAudit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.billAudit.adapter.BillDetailAdapter;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.common.SpinnerButton;
import com.elnolin.rerp.rawbook.common.SpinnerButton.ViewCreatedListener;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.Date;

public class BillDetailView implements IView, OnClickListener {

	/**
	 * Status codes with the same values that initWithRawPaper tests as literals: 1, 2 and 9.
	 */
	public static final short NO_VERIFY = 1;
	public static final short NOPASS_VERIFY = 2;
	public static final short PASS_VERIFY = 9;

	private View detailView;

	private TextView serialNumTxt;
	private TextView supplierTxt;
	private TextView timeTxt;
	private TextView itemNumTxt;
	private TextView totalFeeTxt;
	private TextView inputerTxt;
	private TextView inputTimeTxt;

	private Button auditRecordBtn;
	private Button passBtn;
	private Button noPassBtn;
	private Button antiPassBtn;

	private FrameLayout editContainer;
	private FrameLayout finishContainer;

	private ListView contentList;
	/**
	 * Created once in initMainView. Each load replaces its details and attaches it to contentList
	 * again.
	 */
	private BillDetailAdapter billDetailAdapter;
	private RawPaper rawPaper;
	/**
	 * Spinner texts copied on the UI thread at the start of each load, so the posted UI update
	 * passes the values read when that load began.
	 */
	private String firstText;
	private String secondText;
	private SpinnerButton mFirstSpinnerBtn;
	private SpinnerButton mSecondSpinnerBtn;

	private BillPassView billPassView;
	private BillNoPassView billNoPassView;
	private BillBackPassView billBackPassView;
	private BillAuditRecordView billAuditRecordView;

	private BillAuditModule billAuditModule;
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout viewContainer;

	private ObjectMapper objectMapper;
	private IRawPaperService rawPaperService;
	private ProgressBox progressBox;
	private IExceptionHandler exceptionHandler;
	private InfoBox infoBox;

	public BillDetailView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
						  FrameLayout viewContainer, BillAuditModule billAuditModule) {
		this.context = context;
		this.inflater = inflater;
		this.viewContainer = viewContainer;
		this.billAuditModule = billAuditModule;
		this.objectMapper = platform.getObjectMapper();
		this.rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
		progressBox = application.getMainBoxRegister().getProgressBox();
		exceptionHandler = platform.getExceptionHandler();
		infoBox = application.getMainBoxRegister().getInfoBox();
		init();
	}

	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	@Override
	public void initMainView() {
		detailView = inflater.inflate(R.layout.bill_detail_view, null);
		viewContainer.addView(detailView);

		serialNumTxt = (TextView) detailView.findViewById(R.id.txt_serial_num);
		supplierTxt = (TextView) detailView.findViewById(R.id.txt_supplier);
		timeTxt = (TextView) detailView.findViewById(R.id.txt_time);
		itemNumTxt = (TextView) detailView.findViewById(R.id.txt_item_num);
		totalFeeTxt = (TextView) detailView.findViewById(R.id.txt_total_fee);
		inputerTxt = (TextView) detailView.findViewById(R.id.txt_inputer);
		inputTimeTxt = (TextView) detailView.findViewById(R.id.txt_input_time);

		auditRecordBtn = (Button) detailView.findViewById(R.id.btn_audit_record);
		passBtn = (Button) detailView.findViewById(R.id.btn_pass);
		noPassBtn = (Button) detailView.findViewById(R.id.btn_no_pass);
		antiPassBtn = (Button) detailView.findViewById(R.id.btn_antipass);

		contentList = (ListView) detailView.findViewById(R.id.content_list);
		editContainer = (FrameLayout) detailView.findViewById(R.id.edit_container);
		finishContainer = (FrameLayout) detailView.findViewById(R.id.finish_container);

		mFirstSpinnerBtn = (SpinnerButton) detailView.findViewById(R.id.first_spinner_btn);
		mSecondSpinnerBtn = (SpinnerButton) detailView.findViewById(R.id.second_spinner_btn);

		billDetailAdapter = new BillDetailAdapter(context, inflater);
		// The list is disabled, so its rows do not react to touches and it only displays items.
		contentList.setEnabled(false);
	}

	// 初始化按钮事件
	private void initButtonEvent() {
		auditRecordBtn.setOnClickListener(this);
		passBtn.setOnClickListener(this);
		noPassBtn.setOnClickListener(this);
		antiPassBtn.setOnClickListener(this);
		// Listeners are attached when the spinner creates its dropdown view. Each of the four
		// entries passes its own label to handleClick, so the tapped label becomes the spinner's
		// text.
		mFirstSpinnerBtn.setResIdAndViewCreatedListener(R.layout.spinner_dropdown_items,
				new ViewCreatedListener() {

					@Override
					public void onViewCreated(View v) {
						v.findViewById(R.id.textView1).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										handleClick(((TextView) v).getText()
												.toString());

									}
								});
						v.findViewById(R.id.textView2).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										handleClick(((TextView) v).getText()
												.toString());

									}
								});
						v.findViewById(R.id.textView3).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										handleClick(((TextView) v).getText()
												.toString());

									}
								});
						v.findViewById(R.id.textView4).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										handleClick(((TextView) v).getText()
												.toString());

									}
								});
					}
				});

		// Same wiring for the second spinner, routed to handleClick2.
		mSecondSpinnerBtn.setResIdAndViewCreatedListener(R.layout.second_spinner_items,
				new ViewCreatedListener() {

					@Override
					public void onViewCreated(View v) {
						v.findViewById(R.id.txt1).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										handleClick2(((TextView) v).getText()
												.toString());

									}
								});
						v.findViewById(R.id.txt2).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										handleClick2(((TextView) v).getText()
												.toString());

									}
								});
						v.findViewById(R.id.txt3).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										handleClick2(((TextView) v).getText()
												.toString());

									}
								});
						v.findViewById(R.id.txt4).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										handleClick2(((TextView) v).getText()
												.toString());

									}
								});
					}
				});
	}

	/**
	 * Closes the dropdown, shows the chosen text, then re-renders the current paper so the list
	 * reloads with the new text. With no paper set, nothing is reloaded.
	 */
	private void handleClick(String string) {
		mFirstSpinnerBtn.dismiss();
		mFirstSpinnerBtn.setText(string);
		initWithRawPaper(rawPaper);
	}

	private void handleClick2(String string) {
		mSecondSpinnerBtn.dismiss();
		mSecondSpinnerBtn.setText(string);
		initWithRawPaper(rawPaper);
	}

	/**
	 * The paper is stored even when it is null or its status is not 1, 2 or 9, and the action
	 * buttons then act on it. Only those three statuses trigger rendering; otherwise the fields
	 * keep what was shown before. getStatus must not return null, because equals is called on it.
	 */
	public void initWithRawPaper(RawPaper rawPaper) {
		this.rawPaper = rawPaper;
		if (rawPaper != null) {
			if (rawPaper.getStatus().equals(new Short("1"))) {
				renderRawPaperInfo();
				renderRawPaperList();
			}
			if (rawPaper.getStatus().equals(new Short("2"))) {
				renderRawPaperInfo();
				renderRawPaperList();
			}
			if (rawPaper.getStatus().equals(new Short("9"))) {
				renderRawPaperInfo();
				renderRawPaperList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			Button btn = (Button) v;
			// Audit records need a paper id, so with no paper a notice is shown instead of
			// switching screens. The other three buttons hand the paper, which may be null, to
			// their screen before switching.
			if (btn == auditRecordBtn) {
				if (rawPaper != null) {
					billAuditRecordView.renderRecordView(rawPaper.getId());
					billAuditModule.switchToAuditRecordView();
				} else {
					infoBox.show(context.getString(R.string.tip),
							context.getString(R.string.no_wait_bill), (short) 2);
				}
			} else if (btn == passBtn) {
				billPassView.initWithRawPaper(rawPaper);
				billAuditModule.switchPassView();
				// Both button containers stay hidden while a form is open; BillBackPassView calls
				// switchFinishMode when it returns.
				switchEditMode();
			} else if (btn == noPassBtn) {
				billNoPassView.initWithRawPaper(rawPaper);
				billAuditModule.switchNoPassView();
				switchEditMode();
			} else if (btn == antiPassBtn) {
				billBackPassView.initWithRawPaper(rawPaper);
				billAuditModule.switchBackPassView();
				switchEditMode();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * Edit mode hides both containers but keeps their space. View mode shows editContainer and
	 * removes finishContainer from layout; finish mode does the reverse.
	 */
	public void switchEditMode() {
		editContainer.setVisibility(View.INVISIBLE);
		finishContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the pass and no-pass buttons and hides the anti-pass button.
	 */
	public void switchViewMode() {
		editContainer.setVisibility(View.VISIBLE);
		finishContainer.setVisibility(View.GONE);
	}

	public void switchFinishMode() {
		editContainer.setVisibility(View.GONE);
		finishContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * The supplier name is shown only when a supply id exists; otherwise the field is cleared so
	 * the previous paper's supplier does not linger. getInputDate is wrapped in a Date before
	 * formatting, while getOperateDate goes to the formatter as is.
	 */
	private void renderRawPaperInfo() {
		if (rawPaper.getSupplyId() != null) {
			supplierTxt.setText(rawPaper.getSupplyName());
		} else {
			supplierTxt.setText("");
		}
		serialNumTxt.setText(rawPaper.getCode());
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		inputerTxt.setText(rawPaper.getInputUser());
		inputTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaper
				.getInputDate())));
	}

	private void renderRawPaperList() {
		// Read here on the UI thread before the worker starts, because the worker and the posted
		// runnable must not read the spinners themselves.
		firstText = String.valueOf(mFirstSpinnerBtn.getText());
		secondText = String.valueOf(mSecondSpinnerBtn.getText());
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				try {
					progressBox.show();
					// The result data is read by Jackson into an array. A null or unsuccessful
					// result leaves the previous list and totals on screen.
					RemoteResult remoteResult = rawPaperService.getRawPaperDetail(rawPaper.getId());
					if (remoteResult != null && remoteResult.isSuccess()) {
						final RawPaperDetail[] rawPaperDetails = objectMapper.readValue(
								remoteResult.getData(), RawPaperDetail[].class);
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// A null or empty array shows 0 items and a 0.00 total and
									// gives the adapter an empty array, so rows from the previous
									// paper are cleared.
									if (rawPaperDetails != null && rawPaperDetails.length > 0) {
										itemNumTxt.setText(String.valueOf(rawPaperDetails.length));
										totalFeeTxt.setText(caculateTotalFee(rawPaperDetails));
										billDetailAdapter.setRawPaperDetails(rawPaperDetails,
												firstText, secondText);
									} else {
										itemNumTxt.setText("0");
										totalFeeTxt.setText("0.00");
										billDetailAdapter.setRawPaperDetails(
												new RawPaperDetail[]{}, firstText, secondText);
									}
									// Set again after every load, so the list rebuilds its rows
									// from the new data.
									contentList.setAdapter(billDetailAdapter);
								} catch (Throwable t) {
									exceptionHandler.handlerException(t);
								}
							}
						});
					}
				} catch (Throwable t) {
					exceptionHandler.handlerException(t);
				} finally {
					// Runs when the worker ends, which can be before the posted UI update has run.
					progressBox.hide();
				}

			}
		});
	}

	/**
	 * Adds getTotalPrice for every detail as a double and formats the sum with
	 * NumberUtils.format2. For prices 12.5 and 7.25, the sum 19.75 is formatted. A null array
	 * returns 0.00, the same text the empty-list branch shows.
	 */
	private String caculateTotalFee(RawPaperDetail[] rawPaperDetails) {
		if (rawPaperDetails != null) {
			double result = 0;
			for (RawPaperDetail rawPaperDetail : rawPaperDetails) {
				result += rawPaperDetail.getTotalPrice();
			}
			return NumberUtils.format2(result);
		}
		return "0.00";
	}

	@Override
	public void setVisibility(int visibility) {
		detailView.setVisibility(visibility);
	}

	/**
	 * Each of these setters must run before its button is tapped. A missing screen makes the click
	 * throw, and onClick passes the exception to the handler.
	 */
	public void setBillPassView(BillPassView billPassView) {
		this.billPassView = billPassView;
	}

	public void setBillNoPassView(BillNoPassView billNoPassView) {
		this.billNoPassView = billNoPassView;
	}

	public void setBillBackPassView(BillBackPassView billBackPassView) {
		this.billBackPassView = billBackPassView;
	}

	public void setBillAuditRecordView(BillAuditRecordView billAuditRecordView) {
		this.billAuditRecordView = billAuditRecordView;
	}

}
