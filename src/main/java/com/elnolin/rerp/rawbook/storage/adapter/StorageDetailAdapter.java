/*
 * Adapter that builds one list row per raw paper detail record for the stock detail view, showing
 * a document-type label, a quantity and weight text, and a formatted time. setRawPaperDetails
 * supplies the records together with the current store record, and must be called before the list
 * asks for a count. For kind 6, the row compares the record's from and to warehouse ids with the
 * store's warehouse id and labels the row out_ware or in_ware. Every row is inflated fresh,
 * because convertView is ignored.
 */
package com.elnolin.rerp.rawbook.storage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.storage.StorageDetailView;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.util.NumberUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class StorageDetailAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;

	/**
	 * Records to display. It is set only by setRawPaperDetails, and getCount and getItem index
	 * into it directly.
	 */
	private RawPaperDetail[] rawPaperDetail;
	
	/**
	 * Read only for kind 6 rows, to compare warehouse ids.
	 */
	private CurrentStore currentStore;
	
	public StorageDetailAdapter(LayoutInflater inflater,StorageDetailView storageDetailView) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return rawPaperDetail.length;
	}

	@Override
	public Object getItem(int position) {
		return rawPaperDetail[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter has no stable ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and the convertView passed in by the list is never
		// reused.
		View view = inflater.inflate(R.layout.storage_detail_view_item, null);
		TextView txt_paper_type = (TextView) view.findViewById(R.id.txt_paper_type);
		TextView txt_alloc_type = (TextView) view.findViewById(R.id.txt_alloc_type);
		TextView txt_num_weight = (TextView) view.findViewById(R.id.txt_num_weight);
		TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
		RawPaperDetail rawPaperdetail = rawPaperDetail[position];
		if (rawPaperdetail != null) {
			// The boxed kind is read with shortValue. Codes 1 to 7 pick a string resource, and any
			// other code shows the nothing resource.
			if (rawPaperdetail.getKind().shortValue() == 1) {
				txt_paper_type.setText(R.string.in_paper);
			} else if (rawPaperdetail.getKind().shortValue() == 2) {
				txt_paper_type.setText(R.string.loss_paper);
			} else if (rawPaperdetail.getKind().shortValue() == 3) {
				txt_paper_type.setText(R.string.store_paper);
			} else if (rawPaperdetail.getKind().shortValue() == 4) {
				txt_paper_type.setText(R.string.purchase_paper);
			} else if (rawPaperdetail.getKind().shortValue() == 5) {
				txt_paper_type.setText(R.string.change_paper);
			} else if (rawPaperdetail.getKind().shortValue() == 6) {
				// StringUtils.equals treats two nulls as equal and never throws. When neither
				// warehouse id matches, both labels keep their layout defaults.
				if(StringUtils.equals(currentStore.getWarehouseId(), rawPaperdetail.getFromWarehouseId())){
					txt_paper_type.setText(R.string.alloc_paper);
					txt_alloc_type.setText(R.string.out_ware);
				}else if(StringUtils.equals(currentStore.getWarehouseId(),rawPaperdetail.getToWarehouseId())){
					txt_paper_type.setText(R.string.alloc_paper);
					txt_alloc_type.setText(R.string.in_ware);
				}
			} else if (rawPaperdetail.getKind().shortValue() == 7) {
				txt_paper_type.setText(R.string.cancel_paper);
			} else {
				txt_paper_type.setText(R.string.nothing);
			}
			// !isNotBlank means the same as isBlank. With both unit names blank, the row shows
			// "0". With only the count unit, it shows formatted quantity plus unit. With only the
			// weight unit, it shows formatted weight plus unit. With both, it shows "quantity
			// unit/weight unit".
			if (!StringUtils.isNotBlank(rawPaperdetail.getInputAccount())
					&& !StringUtils.isNotBlank(rawPaperdetail.getInputWeightAccount())) {
				txt_num_weight.setText("0");
			} else if (StringUtils.isNotBlank(rawPaperdetail.getInputAccount()) && StringUtils.isBlank(rawPaperdetail.getInputWeightAccount())) {
				txt_num_weight.setText(new StringBuilder(String.valueOf(NumberUtils.format(rawPaperdetail.getInputQuantity()))).append(rawPaperdetail.getInputAccount()).toString());
			} else if (StringUtils.isNotBlank(rawPaperdetail.getInputWeightAccount()) && StringUtils.isBlank(rawPaperdetail.getInputAccount())) {
				txt_num_weight.setText(new StringBuilder(String.valueOf(NumberUtils.format(rawPaperdetail.getInputWeightQuantity()))).append(rawPaperdetail.getInputWeightAccount()).toString());
			} else if (StringUtils.isNotBlank(rawPaperdetail.getInputAccount()) && StringUtils.isNotBlank(rawPaperdetail.getInputWeightAccount())) {
				txt_num_weight.setText(new StringBuilder(String.valueOf(NumberUtils.format(rawPaperdetail.getInputQuantity()))).append(rawPaperdetail.getInputAccount()).append("/").append(
						NumberUtils.format(rawPaperdetail.getInputWeightQuantity())).append(rawPaperdetail.getInputWeightAccount()).toString());
			}
			// getGetDate is treated as epoch milliseconds, which is how java.util.Date(long) reads
			// its argument.
			txt_time.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaperdetail.getGetDate())));
			
		}
		return view;
	}
	

	/**
	 * The array and store are replaced together so the kind 6 comparison always matches the
	 * records being shown.
	 */
	public void setRawPaperDetails(RawPaperDetail[] rawPaperDetail, CurrentStore currentStore) {
		this.rawPaperDetail = rawPaperDetail;
		this.currentStore = currentStore;
	}

}
