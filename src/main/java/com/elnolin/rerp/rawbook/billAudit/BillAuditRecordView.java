/*
 * Shows a read-only list of audit records for one paper, inside the list container.
 * BillAuditModule builds it and passes itself in, and the exit button asks the module to show the
 * bill list again. renderRecordView runs the remote call through ThreadUtils and parses the
 * result's JSON data with Jackson into PaperAudit objects. It then posts the adapter update to the
 * UI thread. The progress box is shown before the call and hidden in a finally block.
 */
package com.elnolin.rerp.rawbook.billAudit;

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
import com.elnolin.rerp.rawbook.billAudit.adapter.BillAuditAdapter;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

/**
 * 单据审核记录视图
 */
public class BillAuditRecordView implements IView, View.OnClickListener {

    private LayoutInflater inflater;
    private MainActivity context;
    private BillDetailView billDetailView;
    private BillAuditModule billAuditModule;
    private FrameLayout viewContainer;
    private View listView;
    private Button exitBtn;
    private ListView contentList;
    private BillAuditAdapter billAuditAdapter;
    private ObjectMapper objectMapper;
    private IRawPaperService rawPaperService;
    private ProgressBox progressBox;
    private IExceptionHandler exceptionHandler;

    /**
     * 初始化因数
     *
     * @param application   全局应用
     * @param platform      调用平台
     * @param context       主活动
     * @param inflater      视图加载器
     * @param viewContainer 视图容器
     */
    public BillAuditRecordView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout viewContainer, BillAuditModule billAuditModule) {
        this.context = context;
        this.inflater = inflater;
        this.viewContainer = viewContainer;
        // The mapper, paper service and exception handler all come from the platform; the progress
        // box comes from the application's main box register.
        this.objectMapper = platform.getObjectMapper();
        this.rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
        this.billAuditModule = billAuditModule;
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.exceptionHandler = platform.getExceptionHandler();
        init();
    }

    /**
     * @see IView#init()
     */
    @Override
    public void init() {
        initMainView();
        initButtonEvent();
    }

    /**
     * @see IView#initMainView()
     */
    @Override
    public void initMainView() {
        listView = inflater.inflate(R.layout.bill_audit_record_view, null);
        viewContainer.addView(listView);
        contentList = (ListView) listView.findViewById(R.id.content_list);
        exitBtn = (Button) listView.findViewById(R.id.btn_exit);
        // One adapter is created here and refilled on each render.
        billAuditAdapter = new BillAuditAdapter(inflater,context);
        // Disabling the list stops its rows from reacting to clicks, so it only displays records.
        contentList.setEnabled(false);
    }

    /**
     * 初始化按钮事件
     */
    private void initButtonEvent() {
        exitBtn.setOnClickListener(this);
    }

    /**
     * @see IView#setVisibility(int)
     */
    @Override
    public void setVisibility(int visibility) {
        listView.setVisibility(visibility);
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        try {
            Button btn = (Button) v;
            // The exit button is the only one handled. A non-Button view fails the cast, and that
            // is passed to exceptionHandler.
            if (btn == exitBtn) {
                // 切换到单据列表视图
                billAuditModule.switchToBillListView();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * 设置单据详情视图
     *
     * @param billDetailView 单据详情视图
     */
    public void setBillDetailView(BillDetailView billDetailView) {
        this.billDetailView = billDetailView;
    }

    /**
     * 加载并渲染单据审核记录
     */
    public void renderRecordView(final String rawPaperId) {
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    // The box is shown before the remote call so it covers the whole fetch and
                    // parse.
                    progressBox.show();
                    RemoteResult remoteResult = rawPaperService.getAuditRecordList(rawPaperId);
                    // A null or unsuccessful result leaves the list as it was and reports nothing.
                    if (remoteResult != null && remoteResult.isSuccess()) {
                        // The result's data is read as a JSON array of PaperAudit. A parse failure
                        // goes to exceptionHandler and leaves the list unchanged.
                        final PaperAudit[] paperAudits = objectMapper.readValue(remoteResult.getData(),PaperAudit[].class);
                        // The adapter and ListView are Android views, so they are updated on the
                        // UI thread through runOnUiThread rather than on the worker thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                billAuditAdapter.setPaperAudits(paperAudits);
                                // Setting the adapter again on each render makes the list redraw
                                // with the new records.
                                contentList.setAdapter(billAuditAdapter);
                            }
                        });
                    }
                } catch (Throwable t) {
                    exceptionHandler.handlerException(t);
                } finally {
                    // Reached for successful and unsuccessful results, and also when an
                    // exception is thrown above.
                    progressBox.hide();
                }
            }
        });
    }

}
