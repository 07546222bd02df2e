/*
 * Shows one paper and its detail lines, and drives delete, submit-for-audit and edit actions for
 * that paper, leaving layout and row rendering to subclasses through abstract hooks.
 * initWithRawPaper stores the paper and has the subclass render its header, then
 * renderRawPaperList fetches the detail rows on a worker thread and hands them to fillDetailView
 * on the UI thread, filtered by the two spinner texts. Button clicks, including the shared message
 * box's confirm button, all go through onClick; deleteType records which confirmed action to run.
 * Row objects are tracked in itemMap by detail id and pushed onto itemPool when their views leave
 * contentList.
 */
package com.elnolin.rerp.rawbook.rawpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IRawSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.MessageBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.common.RawOptionBookView;
import com.elnolin.rerp.rawbook.common.SpinnerButton;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperDetailBox;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Implements IRawSelect so a chosen RawInfo opens the detail box for the current paper.
 */
public abstract class RawPaperDetailView implements IView, View.OnClickListener, IRawSelect {

	/**
	 * Values for deleteType, which onClick reads when the message box confirm button is pressed.
	 * Despite the field name, it also covers submit.
	 */
	protected static final short OPER_RAWPAPER_DELETE = 1;
	protected static final short OPER_RAWPAPERDETAIL_DELETE = 2;
	protected static final short OPER_RAWPAPER_SUBMIT = 3;
	/**
	 * Listed with the other operation codes, but onClick has no branch for it, so confirming with
	 * this value does nothing.
	 */
	protected static final short OPER_RAWPAPER_SELECT = 4;

	/**
	 * Root of this view's layout. Every findViewById call in initMainView goes through it, so it
	 * must already be set when the constructor calls init.
	 */
	protected View detailView;
	protected LayoutInflater inflater;
	protected FrameLayout viewContainer;
	protected MainActivity context;
	protected Platform platform;
	protected RawApplication application;
	protected RawPaperModule rawPaperModule;

	protected ObjectMapper objectMapper;
	protected IRawPaperService rawPaperService;

	protected ProgressBox progressBox;
	protected MessageBox messageBox;
	protected IExceptionHandler exceptionHandler;
	protected RawPaperDetailBox rawPaperDetailBox;

	protected LinearLayout contentList;

	protected Button editPaperBtn;// 编辑单据Button（右边）
	protected Button deletePaperBtn;// 删除单据Button（右边）
	protected Button addPaperBtn;// 新增单据Button
	protected Button changeBtn;// 修改ButtonButton

	protected FrameLayout editContainer;// 编辑容器
	protected FrameLayout finishContainer;// 完成容器
	protected Button submitAuditBtn;// 提交审核Button 按钮
	protected Button finishBtn;// 完成ButtonButton
	protected Button auditRecordBtn;// 审核记录Button（右上角）

	/**
	 * The paper being shown. It is null until initWithRawPaper is called with a paper. Click
	 * handlers and remote calls read its id without checking for null.
	 */
	protected RawPaper rawPaper;
	/**
	 * Rows whose views were taken out of contentList, pushed by resetRawpaperDetailView and
	 * removeRawpaperDetailItem.
	 */
	protected Stack<RawPaperDetailItem> itemPool = new Stack<RawPaperDetailItem>();
	/**
	 * Detail rows keyed by detail id. renderRawPaperDetailItem uses it to choose between updating
	 * a row and adding a new one.
	 */
	protected Map<String, RawPaperDetailItem> itemMap = new HashMap<String, RawPaperDetailItem>();

	protected RawPaperDetailItem currentItem;
	protected RawPaperDetail currentRawPaperDetail;

	/**
	 * Public and written through setMode. selectItem only highlights rows when mode is MODE_EDIT
	 * or MODE_ADD.
	 */
	public short mode = MODE_VIEW;
	protected static final short MODE_VIEW = 1;// 浏览模式
	protected static final short MODE_EDIT = 2;// 编辑模式
	protected static final short MODE_ADD = 3;// 新增模式

	protected RawPaperListView rawPaperListView;

	protected PaperAuditRecordView paperAuditRecordView;
	protected RawPaperOperView rawPaperOperView;// 单据新增、编辑 跳转view
	protected RawOptionBookView rawOptionBookView;

	/**
	 * Set just before each confirm dialog is shown. It decides what the confirm button does, so a
	 * later dialog overwrites the pending choice.
	 */
	protected short deleteType = OPER_RAWPAPER_DELETE;

	private SpinnerButton mFirstSpinnerBtn;
	private SpinnerButton mSecondSpinnerBtn;
	/**
	 * Spinner texts as they were when renderRawPaperList last started. They are reused as filters
	 * when single rows are added or refreshed, and stay null until that method has run once.
	 */
	private String firstText;
	private String secondText;

	/**
	 * The services, boxes and exception handler are looked up before init runs. The detail box is
	 * fetched for this concrete subclass and given this view before the view's widgets are looked
	 * up.
	 */
	public RawPaperDetailView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
							  FrameLayout viewContainer, RawPaperModule rawPaperModule) {
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.viewContainer = viewContainer;
		this.rawPaperModule = rawPaperModule;

		objectMapper = platform.getObjectMapper();
		rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
		progressBox = application.getMainBoxRegister().getProgressBox();
		messageBox = application.getMainBoxRegister().getMessageBox();
		exceptionHandler = platform.getExceptionHandler();
		rawPaperDetailBox = application.getRawBoxRegister().getRawPaperDetailBox(this.getClass());
		rawPaperDetailBox.init(this);
		init();// 初始化view
	}

	public void init() {
		initMainView();
		initButtonEvent();
	}

	/**
	 * Makes this class the click listener of every plain button. It also wires each option in both
	 * spinner dropdowns to re-render the paper, filtered by the text of the tapped option.
	 */
	protected void initButtonEvent() {
		auditRecordBtn.setOnClickListener(this);
		submitAuditBtn.setOnClickListener(this);
		addPaperBtn.setOnClickListener(this);
		editPaperBtn.setOnClickListener(this);
		deletePaperBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		changeBtn.setOnClickListener(this);
		// The four options of the first dropdown share one handler that receives the tapped
		// TextView's text. The listener runs when the SpinnerButton creates its dropdown view.
		mFirstSpinnerBtn.setResIdAndViewCreatedListener(R.layout.spinner_dropdown_items, new SpinnerButton.ViewCreatedListener() {
			@Override
			public void onViewCreated(View v) {
				v.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick(((TextView) v).getText().toString());
					}
				});
				v.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick(((TextView) v).getText().toString());
					}
				});
				v.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick(((TextView) v).getText().toString());
					}
				});
				v.findViewById(R.id.textView4).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick(((TextView) v).getText().toString());
					}
				});
			}
		});
		mSecondSpinnerBtn.setResIdAndViewCreatedListener(R.layout.second_spinner_items, new SpinnerButton.ViewCreatedListener() {
			@Override
			public void onViewCreated(View v) {
				v.findViewById(R.id.txt1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick2(((TextView) v).getText().toString());
					}
				});
				v.findViewById(R.id.txt2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick2(((TextView) v).getText().toString());
					}
				});
				v.findViewById(R.id.txt3).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick2(((TextView) v).getText().toString());
					}
				});
				v.findViewById(R.id.txt4).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick2(((TextView) v).getText().toString());
					}
				});
			}
		});
	}

	/**
	 * Closes the dropdown, shows the chosen text on the spinner, and rebuilds the whole paper so
	 * fillDetailView gets the new filter. If no paper is loaded, only the spinner text changes.
	 */
	private void handleClick(String s) {
		mFirstSpinnerBtn.dismiss();
		mFirstSpinnerBtn.setText(s);
		initWithRawPaper(rawPaper);
	}

	/**
	 * Same as handleClick, but for the second spinner.
	 */
	private void handleClick2(String s) {
		mSecondSpinnerBtn.dismiss();
		mSecondSpinnerBtn.setText(s);
		initWithRawPaper(rawPaper);
	}

	@Override
	public void initMainView() {

		// Attaches the layout to the container and looks up the widgets. initButtonEvent runs
		// after this and needs every button found here to be non-null.
		viewContainer.addView(detailView);
		contentList = (LinearLayout) detailView.findViewById(R.id.content_list);
		editContainer = (FrameLayout) detailView.findViewById(R.id.edit_container);
		finishContainer = (FrameLayout) detailView.findViewById(R.id.finish_container);
		auditRecordBtn = (Button) detailView.findViewById(R.id.btn_audit_record);
		submitAuditBtn = (Button) detailView.findViewById(R.id.btn_submit_audit);
		changeBtn = (Button) detailView.findViewById(R.id.btn_change_documents_information);
		addPaperBtn = (Button) detailView.findViewById(R.id.btn_add);
		editPaperBtn = (Button) detailView.findViewById(R.id.btn_edit);
		deletePaperBtn = (Button) detailView.findViewById(R.id.btn_delete);
		finishBtn = (Button) detailView.findViewById(R.id.btn_finish);
		mFirstSpinnerBtn = (SpinnerButton) detailView.findViewById(R.id.first_spinner_btn);
		mSecondSpinnerBtn = (SpinnerButton) detailView.findViewById(R.id.second_spinner_btn);
	}

	/**
	 * The paper is stored even when it is null. Rendering only happens for a non-null paper, so
	 * passing null leaves the old rows on screen.
	 */
	public void initWithRawPaper(RawPaper rawPaper) {
		this.rawPaper = rawPaper;
		if (rawPaper != null) {

			renderRawPaperInfo();
			renderRawPaperList();
		}
	}

	protected abstract void fillDetailView(RawPaperDetail[] details, String firstParam, String secondParam);

	/**
	 * Outside edit and add modes, taps on rows are ignored. Inside them, the previous row is
	 * cleared and the new one highlighted. If the paper's status is 1 or 9, the highlight is
	 * removed again at once, so no row stays selected.
	 */
	public void selectItem(RawPaperDetailItem item) {
		if (MODE_EDIT == mode || MODE_ADD == mode) {
			if (currentItem != null) {
				currentItem.setSelected(false);
			}
			currentItem = item;
			currentItem.setSelected(true);
			// Unboxing the Short status assumes the paper has a status value.
			Short state = rawPaper.getStatus();
			if (state.shortValue() == 1 || state.shortValue() == 9) {
				currentItem.setSelected(false);
			}
		}
	}

	public void reset() {
		resetData();
	}

	/**
	 * 填充单据信息
	 */
	protected abstract void renderRawPaperInfo();

	protected abstract void resetData();

	/**
	 * The spinner texts are read here, on the calling thread, before the work moves to a worker
	 * thread. fillDetailView then gets the filters that were active when the load started.
	 */
	public void renderRawPaperList() {
		firstText = String.valueOf(mFirstSpinnerBtn.getText());
		secondText = String.valueOf(mSecondSpinnerBtn.getText());
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					// 读取单据明细
					RemoteResult remotePaperDetailResult = rawPaperService.getRawPaperDetail(rawPaper.getId());
					// A null or unsuccessful result leaves the current rows unchanged without
					// telling the user; only exceptions reach the handler.
					if (remotePaperDetailResult != null && remotePaperDetailResult.isSuccess()) {
						final RawPaperDetail[] details = objectMapper.readValue(remotePaperDetailResult.getData(),
								RawPaperDetail[].class);
						// The rows are built on the UI thread because fillDetailView changes
						// views. Exceptions there are caught separately, since the outer try has
						// already finished.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									fillDetailView(details, firstText, secondText);
								} catch (Throwable e) {
									exceptionHandler.handlerException(e);
								}
							}
						});
					}

				} catch (Throwable e) {
					exceptionHandler.handlerException(e);
				} finally {
					// The progress box is hidden in finally, so it also closes after a failed
					// fetch or a parse error.
					progressBox.hide();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		try {
			Button btn = (Button) view;
			if (btn == auditRecordBtn) {// 审核记录
				paperAuditRecordView.renderRecordView(rawPaper.getId());
				rawPaperModule.switchToAuditRecordView();
			} else if (btn == submitAuditBtn) {// 提交审核
				// Submit and delete only arm deleteType and open a confirm dialog whose listener
				// is this class. The real work runs when the confirm branch below sees the same
				// click listener fire again.
				deleteType = OPER_RAWPAPER_SUBMIT;
				messageBox.show(context.getString(R.string.submit_audit),
						context.getString(R.string.sure_sumit_rawpaper));
				messageBox.setConfirmListener(this);
			} else if (btn == changeBtn) {// 修改单据
				// Opens the operation view in edit mode for this paper, then shows its finish
				// button and hides its confirm button. This is the reverse of what switchEditMode
				// sets.
				rawPaperModule.switchToOperView();
				rawPaperOperView.editRawpaper(rawPaper);
				rawPaperOperView.confirmBtn.setVisibility(View.INVISIBLE);
				rawPaperOperView.finishBtn.setVisibility(View.VISIBLE);
			} else if (btn == addPaperBtn) {
				rawPaperOperView.addRawPaper();
				rawPaperModule.switchToAddRawPaperView();
				switchEditMode();
			} else if (btn == editPaperBtn) {
				setMode(MODE_EDIT);
				rawPaperModule.switchToRawPaperOperView();
				switchEdit();
			} else if (btn == deletePaperBtn) {
				deleteType = OPER_RAWPAPER_DELETE;
				messageBox.show(context.getString(R.string.tip), context.getString(R.string.sure_delete_rawpaper));
				messageBox.setConfirmListener(this);
			} else if (btn == finishBtn) {
				setMode(MODE_VIEW);
				rawPaperModule.switchToRawPaperDetailView();
				switchViewMode();
				rawPaperListView.initDataView();
			} else if (btn == messageBox.getConfrimBtn()) {
				messageBox.hide();
				if (deleteType == OPER_RAWPAPER_DELETE) {
					removeRawPaper();
				} else if (deleteType == OPER_RAWPAPERDETAIL_DELETE) {
					doRemoveRawPaperDetail();
				} else if (deleteType == OPER_RAWPAPER_SUBMIT) {
					submitRawPaper();
				}
			}

		} catch (Throwable e) {
			exceptionHandler.handlerException(e);
		}
	}

	/**
	 * Deletes the paper on the server. After a successful result, the list view is reloaded on the
	 * UI thread, and this view does nothing more.
	 */
	private void removeRawPaper() {
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult result = rawPaperService.removeRawPaper(rawPaper.getId());
					if (result != null && result.isSuccess()) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									rawPaperListView.initDataView();
								} catch (Throwable e) {
									exceptionHandler.handlerException(e);
								}
							}
						});
					}

				} catch (Throwable e) {
					exceptionHandler.handlerException(e);
				} finally {
					progressBox.hide();
				}
			}
		});
	}

	/**
	 * Submits the paper for audit. On success it switches back to the detail screen in view mode,
	 * but does not reload the paper or its rows.
	 */
	private void submitRawPaper() {
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult remoteResult = rawPaperService.submitRawPaper(rawPaper.getId());
					if (remoteResult != null && remoteResult.isSuccess()) {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									rawPaperModule.switchToRawPaperDetailView();
									switchViewMode();
								} catch (Throwable e) {
									exceptionHandler.handlerException(e);
								}
							}
						});

					}
				} catch (Throwable e) {
					exceptionHandler.handlerException(e);
				} finally {
					progressBox.hide();
				}
			}
		});
	}

	/**
	 * Needs a loaded paper. Assert.notNull is given the select-paper message to use when rawPaper
	 * is null, before the detail box opens with the paper and the chosen raw info.
	 */
	@Override
	public void selectRawInfo(RawInfo rawInfo) {
		Assert.notNull(rawPaper, context.getString(R.string.select_paper_tip));
		rawPaperDetailBox.initWithRawInfo(rawPaper, rawInfo);
		rawPaperDetailBox.show();
	}

	/**
	 * Called with a saved detail: it puts the view in add mode, then refreshes the row that has
	 * the same id or creates a new one. A null detail still changes the mode but changes no rows.
	 */
	public void renderRawPaperDetailItem(RawPaperDetail rawPaperDetail) {
		setMode(MODE_ADD);
		if (rawPaperDetail != null) {
			RawPaperDetailItem item = itemMap.get(rawPaperDetail.getId());
			if (item != null) {
				item.initWithRawPaper(rawPaperDetail, firstText, secondText);
			} else {
				addRawPaperDetailItem(rawPaperDetail, firstText, secondText);
			}

		}
	}

	/**
	 * 添加单据基础数据到图形界面
	 */
	protected abstract void addRawPaperDetailItem(RawPaperDetail detail, String firstParam, String secondParam);

	/**
	 * Opens the detail box to edit an existing line. Nothing happens for null.
	 */
	public void editRawPaperDetail(RawPaperDetail rawPaperDetail) {
		if (rawPaperDetail != null) {
			rawPaperDetailBox.initWithRawPaperDetail(rawPaperDetail);
			rawPaperDetailBox.show();
		}
	}

	/**
	 * 将所有的商品标记为删除，前提是listView里面含有商品
	 */
	protected synchronized void resetRawpaperDetailView() {
		itemMap.clear();
		currentItem = null;
		int count = contentList.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				RawPaperDetailItem item = (RawPaperDetailItem) contentList.getChildAt(i).getTag();
				itemPool.push(item);
			}
			contentList.removeAllViews();
		}
	}

	/**
	 * Keeps the detail in currentRawPaperDetail and asks for confirmation. doRemoveRawPaperDetail
	 * reads that field once the user confirms.
	 */
	public void removeRawPaperDetail(RawPaperDetail rawPaperDetail) {
		deleteType = OPER_RAWPAPERDETAIL_DELETE;
		currentRawPaperDetail = rawPaperDetail;
		messageBox.show(context.getString(R.string.tip), context.getString(R.string.sure_delete_rawpaer_detail));
		messageBox.setConfirmListener(this);
	}

	/**
	 * After the server confirms the delete, the row is taken out of the screen and the whole list
	 * is fetched again, so the totals and the other rows match the server.
	 */
	private void doRemoveRawPaperDetail() {
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult result = rawPaperService.removeRawPaperDetail(currentRawPaperDetail.getId());
					if (result != null && result.isSuccess()) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									removeRawpaperDetailItem(currentRawPaperDetail);
									renderRawPaperList();
								} catch (Throwable e) {
									exceptionHandler.handlerException(e);
								}
							}
						});
					}

				} catch (Throwable e) {
					exceptionHandler.handlerException(e);
				} finally {
					progressBox.hide();
				}
			}
		});
	}

	/**
	 * Only acts when the detail's id is in itemMap. The row object is pooled and its view is
	 * removed from contentList.
	 */
	private void removeRawpaperDetailItem(RawPaperDetail rawPaperDetail) {
		if (rawPaperDetail != null && itemMap.containsKey(rawPaperDetail.getId())) {
			RawPaperDetailItem item = itemMap.get(rawPaperDetail.getId());
			itemPool.push(item);
			contentList.removeView(item.getItemView());
		}
	}

	/**
	 * Shows the edit container and the audit record button, and hides the finish container and the
	 * change button. The submit, edit and delete buttons keep whatever visibility they had.
	 */
	public void switchViewMode() {
		editContainer.setVisibility(View.VISIBLE);
		finishContainer.setVisibility(View.GONE);
		auditRecordBtn.setVisibility(View.VISIBLE);
		changeBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Also sets the operation view's buttons so that it shows confirm rather than finish.
	 */
	public void switchEditMode() {
		editContainer.setVisibility(View.GONE);
		finishContainer.setVisibility(View.VISIBLE);
		auditRecordBtn.setVisibility(View.INVISIBLE);
		changeBtn.setVisibility(View.VISIBLE);
		rawPaperOperView.finishBtn.setVisibility(View.INVISIBLE);
		rawPaperOperView.confirmBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Read-only layout: audit record stays visible, and submit, edit, delete and change are all
	 * hidden.
	 */
	public void switchView() {
		editContainer.setVisibility(View.VISIBLE);
		finishContainer.setVisibility(View.GONE);
		auditRecordBtn.setVisibility(View.VISIBLE);
		changeBtn.setVisibility(View.INVISIBLE);
		submitAuditBtn.setVisibility(View.INVISIBLE);
		editPaperBtn.setVisibility(View.INVISIBLE);
		deletePaperBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Like switchView, but the audit record button is hidden as well.
	 */
	public void switchNoRecordView() {
		editContainer.setVisibility(View.VISIBLE);
		finishContainer.setVisibility(View.GONE);
		auditRecordBtn.setVisibility(View.INVISIBLE);
		changeBtn.setVisibility(View.INVISIBLE);
		submitAuditBtn.setVisibility(View.INVISIBLE);
		editPaperBtn.setVisibility(View.INVISIBLE);
		deletePaperBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows audit record, submit, edit and delete together, with change hidden.
	 */
	public void switchWaitView() {
		editContainer.setVisibility(View.VISIBLE);
		finishContainer.setVisibility(View.GONE);
		auditRecordBtn.setVisibility(View.VISIBLE);
		changeBtn.setVisibility(View.INVISIBLE);
		submitAuditBtn.setVisibility(View.VISIBLE);
		editPaperBtn.setVisibility(View.VISIBLE);
		deletePaperBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Like switchWaitView, but without the audit record button.
	 */
	public void switchNoCommitView() {
		editContainer.setVisibility(View.VISIBLE);
		finishContainer.setVisibility(View.GONE);
		auditRecordBtn.setVisibility(View.INVISIBLE);
		changeBtn.setVisibility(View.INVISIBLE);
		submitAuditBtn.setVisibility(View.VISIBLE);
		editPaperBtn.setVisibility(View.VISIBLE);
		deletePaperBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Same visibility as switchEditMode, except that it leaves the operation view's buttons as
	 * they are.
	 */
	private void switchEdit() {
		editContainer.setVisibility(View.GONE);
		finishContainer.setVisibility(View.VISIBLE);
		auditRecordBtn.setVisibility(View.INVISIBLE);
		changeBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds up getTotalPrice of each line and formats the sum with NumberUtils.format2; for
	 * example, lines of 1.5 and 2.25 give a sum of 3.75. A null array returns "0.00" directly. An
	 * empty array passes a sum of 0 to format2.
	 */
	protected String caculateTotalFee(RawPaperDetail[] detail) {
		if (detail != null) {
			double totalFee = 0;
			for (RawPaperDetail paperDetail : detail) {
				totalFee += paperDetail.getTotalPrice();
			}
			return NumberUtils.format2(totalFee);
		}
		return "0.00";
	}

	/**
	 * Only stores the value and does not change any widget. The switch methods must be called
	 * separately to update the buttons.
	 */
	public void setMode(short mode) {
		this.mode = mode;
	}

	@Override
	public void setVisibility(int isVisibility) {
		detailView.setVisibility(isVisibility);
	}

	public void setRawPaperListView(RawPaperListView view) {
		this.rawPaperListView = view;
	}

	public void setPaperAuditRecordView(PaperAuditRecordView view) {
		this.paperAuditRecordView = view;
	}

	public void setRawPaperOperView(RawPaperOperView view) {
		this.rawPaperOperView = view;
	}

	public void setRawOptionBookView(RawOptionBookView view) {
		this.rawOptionBookView = view;
	}

}
