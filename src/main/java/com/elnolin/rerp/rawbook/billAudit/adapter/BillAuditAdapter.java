/*
 * Supplies the rows of a list of audit records. A caller hands in an array of PaperAudit through
 * setPaperAudits, and getView builds one row per position showing the audit time, auditor, pass or
 * fail result and memo. The array must be set before the list asks for a count or a row.
 */
package com.elnolin.rerp.rawbook.billAudit.adapter;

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

public class BillAuditAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private PaperAudit[] paperAudits;
	private MainActivity context;

	public BillAuditAdapter(LayoutInflater inflater, MainActivity context) {
		super();
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		// This reads the array directly, so setPaperAudits has to run before the adapter is
		// attached to a list.
		return paperAudits.length;
	}

	@Override
	public Object getItem(int value) {
		return paperAudits[value];
	}

	@Override
	public long getItemId(int value) {
		return 0;
	}

	@Override
	public View getView(int currentValue, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is ignored, so no stale
		// text carries over between rows.
		convertView = inflater.inflate(
				R.layout.bill_auditrecord_list_item, null);
		TextView auditDateTxt = (TextView) convertView
				.findViewById(R.id.txt_audit_date);
		TextView auditorTxt = (TextView) convertView
				.findViewById(R.id.txt_auditor);
		TextView operateTxt = (TextView) convertView
				.findViewById(R.id.txt_operate);
		TextView memoTxt = (TextView) convertView.findViewById(R.id.txt_memo);
		PaperAudit item = paperAudits[currentValue];

		// A null slot in the array returns the row exactly as inflated, without filling any of its
		// fields.
		if (item != null) {
			// The audit date is held as epoch milliseconds and is turned into a Date before
			// DATETIME_FORMAT2 formats it.
			auditDateTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(item.getAuditDate().longValue())));
			auditorTxt.setText(item.getAuditUserName());
			// A result of 1 shows the passed text and 0 shows the not-passed text. Any other value
			// leaves the operation text as the layout defines it.
			if (item.getResult().equals((short) 1)) {
				operateTxt.setText(context.getString(R.string.passed));
			} else if (item.getResult().equals((short) 0)) {
				operateTxt.setText(context.getString(R.string.not_passed));
			}
			memoTxt.setText(item.getMemo());
		}
		return convertView;
	}

	public void setPaperAudits(PaperAudit[] paperAudits) {
		this.paperAudits = paperAudits;
	}

}
