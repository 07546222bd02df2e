/*
 * List adapter that turns an array of audit records into rows of the auditrecord_list_item layout,
 * each showing the audit time, the auditor, pass or fail, and the memo. setPaperAudits must be
 * called before the list asks for its count, because getCount reads the array length directly.
 */
package com.elnolin.rerp.rawbook.rawpaper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.util.DateUtils;

import java.util.Date;

public class PaperAuditAdapter extends BaseAdapter {

    // 进纸审核记录
    private PaperAudit[] paperAudits;
    private LayoutInflater inflater;
    private MainActivity context;

    public PaperAuditAdapter(LayoutInflater inflater, MainActivity context) {
        this.inflater = inflater;
        this.context = context;
    }

    public int getCount() {
        return paperAudits.length;
    }

    public Object getItem(int i) {
        return paperAudits[i];
    }

    public long getItemId(int i) {
        // Every row reports id 0, so the rows have no distinct ids.
        return 0;
    }

    /**
     * A new row is inflated on every call and the recycled view argument is discarded. A null
     * entry in the array yields a row that keeps the layout's own texts.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 获取进纸审核记录的视图
        view = inflater.inflate(R.layout.auditrecord_list_item, null);
        // 填写各项信息
        TextView auditDateTxt = (TextView) view.findViewById(R.id.txt_audit_date);
        TextView auditorTxt = (TextView) view.findViewById(R.id.txt_auditor);
        TextView operateTxt = (TextView) view.findViewById(R.id.txt_operate);
        TextView memoTxt = (TextView) view.findViewById(R.id.txt_memo);

        PaperAudit paperAudit = paperAudits[i];
        if (null != paperAudit) {
            // getAuditDate is treated as epoch milliseconds for java.util.Date and formatted with
            // the shared DATETIME_FORMAT2 pattern.
            auditDateTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(paperAudit.getAuditDate())));
            auditorTxt.setText(paperAudit.getAuditUserName());

            // 审核结果：1 为通过，0 为未通过
            if (paperAudit.getResult().equals((short) 1)) {
                operateTxt.setText(context.getString(R.string.passed));
            } else if (paperAudit.getResult().equals((short) 0)) {
                // A result other than 1 or 0 leaves the operate text as the layout inflated it.
                operateTxt.setText(context.getString(R.string.not_passed));
            }
            memoTxt.setText(paperAudit.getMemo());
        }
        return view;
    }

    /** 设置进纸审核记录 */
    public void setPaperAudits(PaperAudit[] paperAudits) {
        this.paperAudits = paperAudits;
    }
}
