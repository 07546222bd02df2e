/*
 * Shows a list of raw-material categories, one row each, with the category name and a parent icon
 * that is visible only when the entry has children. Tapping a row passes that row's KindRaw to the
 * AbstractRawBookView's kindRawSelect. setKindRaws must be called before the list asks for rows,
 * because getCount and getView read the list directly.
 */
package com.elnolin.rerp.rawbook.raw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.raw.bo.KindRaw;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.view.AbstractRawBookView;

import java.util.List;

/**
 * <p>
 * Description: 节点列表适配器
 * </p>
 */
public class KindRawAdapter extends BaseAdapter {

  /**
   * Set only through setKindRaws and read as-is by getCount, getItem and getView.
   */
  private List<KindRaw> kindRaws;
  private LayoutInflater inflater;
  private AbstractRawBookView rawBookView;

  public KindRawAdapter(LayoutInflater inflater, AbstractRawBookView rawBookView) {
    this.inflater = inflater;
    this.rawBookView = rawBookView;
  }

  @Override
  public int getCount() {
    return kindRaws.size();
  }

  @Override
  public Object getItem(int position) {
    return kindRaws.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call, and convertView is not reused.
    View view = inflater.inflate(R.layout.kindraw_item, null);
    TextView nameTxt = (TextView) view.findViewById(R.id.txt_name);
    final View parentIco = view.findViewById(R.id.ico_parent);
    final KindRaw data = kindRaws.get(position);
    if (data != null) {
      nameTxt.setText(data.getName());
      if (data.isHasChildren()) {
        parentIco.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE keeps the icon's space in the row, so names stay lined up whether or not the
        // icon shows.
        parentIco.setVisibility(View.INVISIBLE);
      }
      
      view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // data is final so the listener keeps the entry of this row, not of whatever position is
          // drawn later.
          rawBookView.kindRawSelect(data);
        }
      });
    }
    
    return view;
  }

  public void setKindRaws(List<KindRaw> kindRaws) {
    this.kindRaws = kindRaws;
  }

}
