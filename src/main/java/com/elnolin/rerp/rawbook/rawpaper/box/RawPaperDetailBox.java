/*
 * Base class for the box that adds or edits a single line of a raw-paper order. initWithRawInfo
 * starts a new line in add mode, and initWithRawPaperDetail loads an existing line in edit mode.
 * Subclasses fill, render and validate the data, while a SmallNumButtonView types into whichever
 * button setCurrentInputBtn has marked. On finish the line goes to saveRawPaperDetail or
 * updateRawPaperDetail on a worker thread. The server's copy is then rendered into the linked
 * RawPaperDetailView on the UI thread before the box hides.
 */
package com.elnolin.rerp.rawbook.rawpaper.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IConfigService;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.common.SmallNumButtonView;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

/**
 * 进纸信息明细输入框 使用该输入框既能输入进纸明细信息，也能修改进纸明细信息
 */
public abstract class RawPaperDetailBox implements IView, View.OnClickListener, ISingleSelect,
        IKeyboardInput {

    // 进纸项目操作模式：添加
    private static final short ADD_MODE = 1;
    // 进纸项目操作模式：编辑
    private static final short EDIT_MODE = 2;

    // 设置纸品的参考值为毛重
    protected static final short STAT_WEIGHT = 1;
    // 设置纸品的参考值为数量
    protected static final short STAT_NUM = 2;
    // 设置纸品的参考值为金额
    protected static final short STAT_TOTAL = 4;

    // 进纸明细对象
    protected RawPaperDetail rawPaperDetail;
    /**
     * Set only by initWithRawInfo; edit mode leaves whatever the last add stored here.
     */
    protected RawInfo rawInfo; // 品种信息
    // 操作模式，分为：添加模式、编辑模式
    protected short operMode = ADD_MODE;
    /**
     * Reference value type, holding one of the STAT_ constants; it starts as STAT_WEIGHT, and any
     * other value is up to subclasses.
     */
    protected short statType = STAT_WEIGHT;
    // 进纸项目输入视图
    protected View boxView;
    /**
     * Target for finished lines; init(RawPaperDetailView) must set it before finish succeeds, or
     * rendering throws on the UI thread.
     */
    protected RawPaperDetailView rawPaperDetailView;
    // 应用程序上下文对象
    protected RawApplication application;
    // 平台对象
    protected Platform platform;
    // Activity上下文对象
    protected Activity context;
    // 视图Inflater
    protected LayoutInflater inflater;
    // 全局容器
    protected FrameLayout globalContainer;
    // JSON映射器
    protected ObjectMapper objectMapper;
    // 进纸服务对象
    protected IRawPaperService rawPaperService;
    /**
     * Source of the option lists loaded by prepareOptionView.
     */
    protected IConfigService configService;
    // 数字键盘容器
    protected LinearLayout numKeyboardContainer;
    // 小键盘视图
    protected SmallNumButtonView smallNumButtonView;
    // 当前输入按钮
    protected Button currentInputBtn;
    // 取消按钮
    protected Button cancelBtn;
    // 完成按钮
    protected Button finishBtn;
    // 进度条对话框
    protected ProgressBox progressBox;
    // 选项框操作对象
    protected OptionBox optionBox;
    // 异常处理器
    protected IExceptionHandler exceptionHandler;

    /**
     * 构造函数
     */
    public RawPaperDetailBox(RawApplication application, Platform platform, Activity context,
                             LayoutInflater inflater, FrameLayout globalContainer) {
        this.application = application;
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.globalContainer = globalContainer;

        // 初始化其他相关组件
        this.objectMapper = platform.getObjectMapper();
        this.rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
        this.configService = platform.getBeanFactory().getBean(IConfigService.class);
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.optionBox = application.getMainBoxRegister().getOptionBox();
        this.exceptionHandler = platform.getExceptionHandler();

        // init runs in the constructor, so boxView must already be non-null when this point is
        // reached.
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        initMainView();
        initButtonEvent();
    }

    /**
     * 初始化主体视图
     */
    public void initMainView() {
        // 将view添加到容器中
        globalContainer.addView(boxView);
        // 查找关键View
        numKeyboardContainer = (LinearLayout)boxView.findViewById(R.id.num_keyboard_container);
        // The layout behind boxView must contain num_keyboard_container, btn_cancel and
        // btn_finish. The keypad is built inside that container with this box as its
        // IKeyboardInput target.
        cancelBtn = (Button) boxView.findViewById(R.id.btn_cancel);
        finishBtn = (Button) boxView.findViewById(R.id.btn_finish);

        // 初始化数字键盘
        smallNumButtonView = new SmallNumButtonView(numKeyboardContainer, inflater, this);
    }

    /**
     * 初始化按钮事件
     */
    protected void initButtonEvent() {
        cancelBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    /**
     * 初始化RawPaperDetail所需要的数据信息
     */
    protected abstract void initRawpaperDetailData(RawPaper rawPaper, RawInfo rawInfo);

    /**
     * 渲染RawPaperDetail视图
     */
    protected abstract void renderRawPaperDetailView();

    /**
     * 渲染进纸账户信息
     */
    protected abstract void renderRawPaperAccount();

    /**
     * 重置View
     */
    protected abstract void resetView();

    /**
     * 设置关联的进纸单明细视图
     */
    public void init(RawPaperDetailView rawPaperDetailView) {
        // This overload only links the detail view; it does not rebuild or re-attach the box.
        this.rawPaperDetailView = rawPaperDetailView;
    }

    /**
     * 根据进纸项目初始化进纸明细输入框(修改操作使用)
     */
    public void initWithRawPaperDetail(RawPaperDetail rawPaperDetail) {
        // Edit mode keeps the caller's object rather than a copy, so whatever the subclass writes
        // into rawPaperDetail changes that object directly.
        operMode = EDIT_MODE;
        this.rawPaperDetail = rawPaperDetail;

        // The edit path skips initRawpaperDetailData and renderRawPaperAccount, which only the add
        // path runs.
        renderRawPaperDetailView();
        resetView();
    }

    /**
     * 根据品种信息初始化进纸明细输入框（添加操作使用）
     */
    public void initWithRawInfo(RawPaper rawPaper, RawInfo rawInfo) {
        operMode = ADD_MODE;
        this.rawInfo = rawInfo;
        // A fresh detail is created for each add, so this object carries nothing over from an
        // earlier line.
        rawPaperDetail = new RawPaperDetail();

        initRawpaperDetailData(rawPaper, rawInfo);
        renderRawPaperAccount();
        renderRawPaperDetailView();
        resetView();
    }

    /**
     * Cancel only hides the box and sends nothing; exceptions from either branch go to the
     * exception handler.
     */
    public void onClick(View v) {
        try {
            Button btn = ((Button) v);
            if (btn == cancelBtn) {
                hide();
            } else if (btn == finishBtn) {
                finish();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    private void finish() {
        // 数据有效性验证
        if (validateRawPaperDetail()) {
            // The mode set by the last init call chooses the service method, and a failed
            // validation sends nothing.
            ThreadUtils.run(new Runnable() {

                @Override
                public void run() {
                    try {
                        progressBox.show();

                        // If operMode matches neither constant, result stays null and only the
                        // progress box is shown and hidden.
                        RemoteResult result = null;
                        if (ADD_MODE == operMode) {
                            result = rawPaperService
                                    .saveRawPaperDetail(rawPaperDetail);
                        } else if (EDIT_MODE == operMode) {
                            result = rawPaperService
                                    .updateRawPaperDetail(rawPaperDetail);
                        }

                        if (null != result && result.isSuccess()) {
                            // This local copy shadows the rawPaperDetail field and is final so the
                            // UI runnable can capture it; the field itself keeps the object that
                            // was sent.
                            final RawPaperDetail rawPaperDetail = objectMapper
                                    .readValue(result.getData(),
                                            RawPaperDetail.class);
                            context.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // The item is rendered first, then the list is redrawn and
                                        // the box hidden; if either render throws, the box stays
                                        // open.
                                        rawPaperDetailView
                                                .renderRawPaperDetailItem(rawPaperDetail);
                                        rawPaperDetailView
                                                .renderRawPaperList();
                                        hide();
                                    } catch (Throwable t) {
                                        exceptionHandler
                                                .handlerException(t);
                                    }
                                }

                            });
                        }
                    } catch (Throwable t) {
                        exceptionHandler.handlerException(t);
                    } finally {
                        // Reached whether or not anything above threw. The UI work is only queued,
                        // so it may run after this hide.
                        progressBox.hide();
                    }
                }
            });
        }
    }

    /**
     * 数据验证
     */
    protected abstract boolean validateRawPaperDetail();

    /** 准备进纸选项框 */
    protected void prepareOptionView(final String title, final String originId,
                                     final short paramIndex) {
        // Unlike the version in RawPaperOperView, this one does not reset the shared option box
        // before loading.
        ThreadUtils.run(new Runnable() {

            @Override
            public void run() {
                try {
                    progressBox.show();
                    RemoteResult result = configService.getParam(
                            paramIndex, false);
                    if (null != result && result.isSuccess()) {
                        final NameItemVO[] nameItems = objectMapper.readValue(
                                result.getData(), NameItemVO[].class);
                        context.runOnUiThread(new Runnable() {

                            public void run() {
                                try {
                                    optionBox.init(RawPaperDetailBox.this);
                                    optionBox.initDataView(nameItems, originId, title);
                                    optionBox.show();
                                } catch (Throwable t) {
                                    exceptionHandler.handlerException(t);
                                }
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


    /**
     * 设置当前输入按钮
     */
    protected void setCurrentInputBtn(Button button) {
        // The previous button loses its highlight first, so only one button looks selected. The
        // argument must be non-null, because the highlight call below would throw on it.
        if (null != currentInputBtn) {
            currentInputBtn.setBackgroundDrawable(null);
        }
        currentInputBtn = button;
        currentInputBtn.setBackgroundResource(R.color.form_selected);

        // With every switch, the keypad is pointed at the new button and its clicked flag is
        // cleared.
        smallNumButtonView.setInvokeItem(currentInputBtn);
        smallNumButtonView.setHasClicked(false);
    }

    public void show() {
        // bringToFront lifts the box above the other children of globalContainer; hide uses
        // INVISIBLE, so the box keeps its place in the layout.
        boxView.bringToFront();
        boxView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        boxView.setVisibility(View.INVISIBLE);
    }

    /** 设置View显示隐藏 */
    public void setVisibility(int visibility) {
        boxView.setVisibility(visibility);
    }

}
