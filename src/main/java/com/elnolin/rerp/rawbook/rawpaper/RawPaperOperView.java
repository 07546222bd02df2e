/*
 * Base class for the screen that creates and edits a raw-paper order. The constructor takes the
 * services, the shared progress and option boxes and the exception handler from the platform and
 * application, then calls init to attach the view and wire the three buttons. Add, save, update
 * and option lookups each run on a ThreadUtils worker. Each one parses the JSON data of a
 * successful RemoteResult with the ObjectMapper and posts view work back through
 * context.runOnUiThread. The rawPaper field is the shared state: each successful response replaces
 * it, and the button handlers read it. Subclasses supply rendering, validation and show, and
 * setRawPaperDetailView has to be called before save, update or cancel reach the detail view.
 */
package com.elnolin.rerp.rawbook.rawpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IConfigService;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

import org.apache.commons.lang3.StringUtils;

/**
 * Class Name: RawPaperOperView
 * Description: 进纸信息输入视图
 * 该类为抽象类，封装了进纸操作的公共部分：添加、保存、更新、编辑进纸单以及准备选项框
 * 具体的操作继承本类后可以复用大部分代码
 */
public abstract class RawPaperOperView implements IView, View.OnClickListener, ISingleSelect {

    // 纸品操作模块
    protected RawPaperModule rawPaperModule;
    // View的Inflater
    protected LayoutInflater inflater;
    // 应用程序上下文对象
    protected RawApplication application;
    // 系统平台对象
    protected Platform platform;
    // RawPaperModule所需要的上下文对象
    protected MainActivity context;
    // 容纳该View的容器
    protected FrameLayout viewContainer;
    // JSON处理器
    protected ObjectMapper objectMapper;
    // 进纸服务对象
    protected IRawPaperService rawPaperService;
    // 基础信息服务对象
    protected IConfigService configService;
    // 进度条对话框
    protected ProgressBox progressBox;
    // 选项对话框
    protected OptionBox optionBox;
    // 异常处理器
    protected IExceptionHandler exceptionHandler;

    /**
     * Passed unchanged into every add, save and update call to rawPaperService; nothing in this
     * class assigns it, so subclasses must set it.
     */
    protected short kind;
    /**
     * Root view of the screen; initMainView adds it to viewContainer and looks the buttons up
     * inside it.
     */
    protected View operView;
    // 当前进纸单
    protected RawPaper rawPaper;
    // 纸品信息列表View
    protected LinearLayout contentList;
    // 确定按钮
    protected Button confirmBtn;
    // 取消按钮
    protected Button cancelBtn;
    // 完成按钮
    protected Button finishBtn;

    // 进纸单详细信息视图
    protected RawPaperDetailView rawPaperDetailView;

    /** 构造函数 */
    public RawPaperOperView(RawApplication application, Platform platform, MainActivity context,
                            LayoutInflater inflater, FrameLayout viewContainer, RawPaperModule rawPaperModule) {
        this.application = application;
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.viewContainer = viewContainer;
        this.rawPaperModule = rawPaperModule;

        // 初始化其他相关组件
        this.objectMapper = platform.getObjectMapper();
        this.rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
        this.configService = platform.getBeanFactory().getBean(IConfigService.class);
        // The progress and option boxes come from the application's main box register, so this
        // view shares them with any other view that uses that register.
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.optionBox = application.getMainBoxRegister().getOptionBox();
        this.exceptionHandler = platform.getExceptionHandler();

        // init runs inside the constructor, before any subclass constructor body, so operView and
        // everything initMainView reads must already be non-null at this point.
        init();
    }

    /** 初始化 */
    public void init() {
        initMainView();
        initButtonEvent();
    }

    /** 初始化界面视图信息 */
    public void initMainView() {
        viewContainer.addView(operView);
        // The layout behind operView must contain btn_confirm, btn_cancel and btn_finish; a
        // missing id leaves the field null, and initButtonEvent then throws on it.
        confirmBtn = (Button) operView.findViewById(R.id.btn_confirm);
        cancelBtn = (Button) operView.findViewById(R.id.btn_cancel);
        finishBtn = (Button) operView.findViewById(R.id.btn_finish);
    }

    /** 初始化按钮事件 */
    protected void initButtonEvent() {
        // All three buttons share this object as their listener, and onClick tells them apart by
        // reference.
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    /** 渲染进纸信息视图 */
    protected abstract void renderRawPaperView(RawPaper rawPaper);

    protected abstract void show(RawPaper rawPaper);

    /** 添加进纸单 */
    public void addRawPaper() {
        // The request runs on a worker so the UI thread is not blocked; a null or unsuccessful
        // result, or a parse failure, leaves rawPaper unchanged and renders nothing.
        ThreadUtils.run(new Runnable() {

            @Override
            public void run() {
                try {
                    progressBox.show();
                    RemoteResult result = rawPaperService.addRawPaper(kind);
                    if (null != result && result.isSuccess()) {
                        // The newly created order arrives as JSON in result.getData() and becomes
                        // the current rawPaper, which later save, update and cancel work on.
                        rawPaper = objectMapper.readValue(result.getData(),
                                RawPaper.class);
                        if (null != rawPaper) {
                            // Rendering touches views, so it is posted to the UI thread instead of
                            // running on this worker.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    renderRawPaperView(rawPaper);
                                }
                            });
                        }
                    }
                } catch (Throwable t) {
                    exceptionHandler.handlerException(t);
                } finally {
                    // Reached whether or not anything above threw. The render is only queued, so it may
                    // run after the progress box is hidden.
                    progressBox.hide();
                }
            }

        });
    }

    /**
     * A view that matches none of the three buttons is ignored, and a non-Button view throws a
     * ClassCastException that lands in the catch. Any exception from a handler goes to the
     * exception handler rather than escaping the click.
     */
    public void onClick(View v) {
        try {
            Button btn = ((Button) v);
            if (btn == confirmBtn) {
                saveRawPaper();
            } else if (btn == finishBtn) {
                update();
            } else if (btn == cancelBtn) {
                // Cancel picks its target by warehouse id. A non-blank id such as "W1" returns to
                // the operation view through cancelEditView, while a null or blank id goes back to
                // the detail view and toggles its mode. A null rawPaper throws here and is caught
                // below.
                if (StringUtils.isNotBlank(rawPaper.getWarehouseId())) {
                    cancelEditView();
                } else {
                    cancel();
                }
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /** 验证进纸单 */
    protected abstract boolean validateRawPaper();

    /** 保存进纸单 */
    private void saveRawPaper() {
        // The check runs on the UI thread, before validation and before any worker starts, so an
        // empty order never reaches the service.
        Assert.notNull(rawPaper, context.getString(R.string.paper_not_empty_tip));

        // Nothing is sent when the subclass validation returns false; any message for that case is
        // up to validateRawPaper.
        if (validateRawPaper()) {
            ThreadUtils.run(new Runnable() {

                public void run() {
                    try {
                        progressBox.show();
                        // save and update differ only in the service method. Each one replaces
                        // rawPaper with the server's copy, refills the detail view and switches
                        // the module to the operation view.
                        RemoteResult result = rawPaperService.saveRawPaper(kind, rawPaper);
                        if (null != result && result.isSuccess()) {
                            rawPaper = objectMapper.readValue(result.getData(),
                                    RawPaper.class);
                            if (null != rawPaper) {
                                context.runOnUiThread(new Runnable() {

                                    public void run() {
                                        // This runnable runs later on the UI thread, outside the
                                        // worker's try/catch, so it needs its own handler.
                                        try {
                                            fillRawPaperDetailView(rawPaper);
                                            rawPaperModule.switchToRawPaperOperView();
                                        } catch (Throwable t) {
                                            exceptionHandler.handlerException(t);
                                        }
                                    }

                                });
                            }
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

    /** 更新进纸单 */
    public void update() {
        // Same null check and validation gate as saveRawPaper, but it calls updateRawPaper; the
        // finish button ends up here.
        Assert.notNull(rawPaper, context.getString(R.string.paper_not_empty_tip));
        if (validateRawPaper()) {

            ThreadUtils.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressBox.show();
                        RemoteResult result = rawPaperService.updateRawPaper(kind, rawPaper);
                        if (null != result && result.isSuccess()) {
                            rawPaper = objectMapper.readValue(result.getData(),
                                    RawPaper.class);
                            if (null != rawPaper) {
                                context.runOnUiThread(new Runnable() {

                                    public void run() {
                                        try {
                                            fillRawPaperDetailView(rawPaper);
                                            rawPaperModule.switchToRawPaperOperView();
                                        } catch (Throwable t) {
                                            exceptionHandler.handlerException(t);
                                        }
                                    }

                                });
                            }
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
     * A null argument is ignored. Otherwise the given object itself becomes the current order, and
     * the subclass shows it.
     */
    public void editRawpaper(RawPaper rawPaper) {
        if (null != rawPaper) {
            this.rawPaper = rawPaper;
            show(rawPaper);
        }
    }

    /** 取消操作 */
    private void cancel() {
        rawPaperModule.switchToRawPaperDetailView();
        // rawPaperDetailView must have been set through setRawPaperDetailView, or this line
        // throws.
        rawPaperDetailView.switchViewMode();
    }

    private void cancelEditView() {
        rawPaperModule.switchToRawPaperOperView();
    }

    /** 将进纸单信息填写到进纸单明细视图 */
    private void fillRawPaperDetailView(RawPaper rawPaper) {
        rawPaperDetailView.initWithRawPaper(rawPaper);
    }

    /** 准备进纸选项框 */
    protected void prepareOptionView(final String title, final String originId,
                                     final short paramIndex) {
        // The shared option box is reset on the caller's thread before the worker starts, so its
        // old contents are cleared even when the lookup later fails.
        optionBox.reset();
        ThreadUtils.run(new Runnable() {

            @Override
            public void run() {
                try {
                    progressBox.show();
                    // paramIndex selects which config list to fetch. The data is a JSON array of
                    // NameItemVO, and originId and title are handed to initDataView unchanged.
                    RemoteResult result = configService.getParam(
                            paramIndex, false);
                    if (null != result && result.isSuccess()) {
                        final NameItemVO[] nameItems = objectMapper.readValue(
                                result.getData(), NameItemVO[].class);
                        context.runOnUiThread(new Runnable() {

                            public void run() {
                                try {
                                    // The box is bound to this view as its ISingleSelect, then
                                    // filled and shown, all on the UI thread.
                                    optionBox.init(RawPaperOperView.this);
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

    /** 设置View显示隐藏 */
    public void setVisibility(int visibility) {
        operView.setVisibility(visibility);
    }

    /** 设置关联的进纸单明细视图 */
    public void setRawPaperDetailView(RawPaperDetailView rawPaperDetailView) {
        this.rawPaperDetailView = rawPaperDetailView;
    }

}
