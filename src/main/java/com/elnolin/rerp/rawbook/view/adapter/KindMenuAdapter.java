/*
 * Supplies a list widget with one row per KindMenu, showing its name plus a parent icon when it
 * has children. Tapping a row hands that KindMenu to MenuBookView.kindMenuSelect. The list comes
 * in through setKindMenus, and getCount reads it directly.
 */
package com.elnolin.rerp.rawbook.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.view.MenuBookView;

import java.util.List;

/**
 * 菜谱类型适配器
 */
public class KindMenuAdapter extends BaseAdapter {


    /**
     * 菜谱类型集合
     */
    private List<KindMenu> kindMenus;

    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 菜谱书 view
     */
    private MenuBookView menuBookView;

    /**
     * The list is left unset here, so getCount and getItem dereference null until setKindMenus has
     * been called.
     */
    public KindMenuAdapter(LayoutInflater inflater, MenuBookView menuBookView) {
        this.inflater = inflater;
        this.menuBookView = menuBookView;
    }

    public int getCount() {
        return kindMenus.size();
    }

    public Object getItem(int position) {
        return kindMenus.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * A fresh row is inflated on every call and convertView is not reused, so a row never carries
     * over another row's text or listener.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // 获取布局view
        View viewItem = inflater.inflate(R.layout.kindraw_item, null);

        TextView nameTxt = (TextView) viewItem.findViewById(R.id.txt_name);
        View parentIco = viewItem.findViewById(R.id.ico_parent);

        final KindMenu data = kindMenus.get(position);
        // A null entry yields a row with the layout's default text and no click listener.
        if (data != null) {
            nameTxt.setText(data.getName());
            if (data.isHasChildren()) {
                parentIco.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether
                // or not a kind has children.
                parentIco.setVisibility(View.INVISIBLE);
            }
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuBookView.kindMenuSelect(data);
                }
            });
        }

        return viewItem;
    }

    /**
     * @param kindMenus
     *            设置kindMenus
     */
    public void setKindMenus(List<KindMenu> kindMenus) {
        this.kindMenus = kindMenus;
    }

}
