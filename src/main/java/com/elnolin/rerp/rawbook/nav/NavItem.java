/*
 * Wraps one navigation row. The constructor inflates the row layout, tags the view with this
 * object and listens for clicks on it. initWithItem then binds an Item's name and clears the
 * highlight. A click goes to the owning NavigatorView through selectNavItem, which chooses the
 * highlighted row by calling setSelected. initWithItem must come after construction, because it
 * uses the views made in initMainView.
 */
package com.elnolin.rerp.rawbook.nav;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;

/**
 * 列表项
 */


public class NavItem implements IViewItem, View.OnClickListener {

    //控件
    private View itemView;
    private TextView navTxt;
    private View icon;

    //数据
    private Item item;

    //父类
    private NavigatorView navigatorView;

    //系统服务
    private LayoutInflater inflater;


    public NavItem(LayoutInflater inflater, NavigatorView navigatorView) {
        this.inflater = inflater;
        this.navigatorView = navigatorView;
        init();
    }

    @Override
    public void init() {

        initMainView();

        initButtonEvent();

    }

    @Override
    public void initMainView() {
        itemView = inflater.inflate(R.layout.nav_item, null);
        // The tag lets code that holds only the View get back to this NavItem.
        itemView.setTag(this);
        navTxt = (TextView) itemView.findViewById(R.id.txt_nav);

        icon = itemView.findViewById(R.id.icon);

    }

    private void initButtonEvent() {
        itemView.setOnClickListener(this);
    }

    /**
     * The Item is kept so that getItem can later give NavigatorView its index, and every new
     * binding starts unselected.
     */
    public void initWithItem(Item item) {
        this.item = item;
        navTxt.setText(item.getName());

        setSelected(false);
    }


    @Override
    public void itemSelect() {
        navigatorView.selectNavItem(this);
    }


    @Override
    public void onClick(View v) {
        itemSelect();
    }

    /**
     * Unselected rows lose the background and hide the icon with INVISIBLE, so the icon still
     * takes up its space and the row layout does not shift when selection changes.
     */
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            itemView.setBackgroundResource(R.drawable.bg_nav_item);
            icon.setVisibility(View.VISIBLE);
        } else {
            itemView.setBackgroundDrawable(null);
            icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    public Item getItem() {
        return item;
    }

}
