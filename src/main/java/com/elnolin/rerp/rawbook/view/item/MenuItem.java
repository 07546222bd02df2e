/*
 * Wraps one menu dish as a tappable tile. The constructor inflates the menu_item layout and hooks
 * up the button. initWithMenu fills in the name, a two-character short name and the price, then
 * clears selection. Each tap toggles the selection and reports it to MenuBookView through addItem
 * or removeItem. isSelected and the red background of the select container change together through
 * setSelected, so the tile's look matches what MenuBookView was told; calling initWithMenu again
 * refills the tile with another Menu.
 */
package com.elnolin.rerp.rawbook.view.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.view.MenuBookView;

/**
 * 菜谱 item
 */
public class MenuItem implements IViewItem, View.OnClickListener {

    /**
     * 是否被选中
     */
    private boolean isSelected = false;

    /**
     * 菜品
     */
    private Menu menu;

    /**
     * item 主布局
     */
    private View productItem;

    /**
     * 菜品简称 txt
     */
    private TextView shortNameTxt;

    /**
     * 菜品全称 txt
     */
    private TextView nameTxt;

    /**
     * 价格 txt
     */
    private TextView priceTxt;

    /**
     * 菜品选中 container
     */
    private FrameLayout selectContainer;

    /**
     * 菜品 btn
     */
    private Button itemBtn;

    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 菜谱书 view
     */
    private MenuBookView menuBookView;

    /**
     * 异常处理器
     */
    private IExceptionHandler exceptionHandler;

    /**
     * 主 activity
     */
    private MainActivity context;

    /**
     * init runs here, so every view exists as soon as the object is built; the exception handler
     * is taken from the platform.
     */
    public MenuItem(Platform platform, LayoutInflater inflater, MenuBookView menuBookView, MainActivity context) {
        this.inflater = inflater;
        this.menuBookView = menuBookView;
        this.exceptionHandler = platform.getExceptionHandler();
        this.context = context;
        this.init();
    }

    @Override
    public void init() {
        initMainView();
        initButtonEvent();
    }

    @Override
    public void initMainView() {
        productItem = inflater.inflate(R.layout.menu_item, null);

        itemBtn = (Button) productItem.findViewById(R.id.btn_menu);
        shortNameTxt = (TextView) productItem.findViewById(R.id.txt_short_name);
        nameTxt = (TextView) productItem.findViewById(R.id.txt_name);
        priceTxt = (TextView) productItem.findViewById(R.id.txt_price);
        selectContainer = (FrameLayout) productItem.findViewById(R.id.select_container);
    }


    /**
     * The listener is the item itself, so taps land in onClick.
     */
    private void initButtonEvent() {
        itemBtn.setOnClickListener(this);
    }

    public void initWithMenu(final Menu menu) {
        this.menu = menu;
        // Keeps the first two characters, so a four-character name shows only its first two while
        // a one-character name is shown whole; menu and its name must be non-null.
        shortNameTxt.setText(menu.getName().length() >= 2 ? menu.getName().substring(0, 2) : menu.getName());
        nameTxt.setText(menu.getName());
        priceTxt.setText(menu.getPrice() + context.getString(R.string.MULTI_000010));
        this.setVisibility(View.VISIBLE);
        this.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Any Throwable raised during selection goes to the platform exception handler instead of
        // escaping the click callback.
        try {
            itemSelect();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * Toggles the tile: a selected tile deselects and asks MenuBookView to remove its menu,
     * otherwise it selects and asks MenuBookView to add it. A tap before initWithMenu passes a
     * null menu.
     */
    @Override
    public void itemSelect() {
        if (isSelected) {
            this.setSelected(false);
            menuBookView.removeItem(menu);
        } else {
            this.setSelected(true);
            menuBookView.addItem(menu);
        }
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        if (selected) {
            selectContainer.setBackgroundResource(R.drawable.btn_select_red);
        } else {
            // Clearing the drawable removes the red highlight.
            selectContainer.setBackgroundDrawable(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        productItem.setVisibility(visibility);
    }

    @Override
    public View getItemView() {
        return productItem;
    }
}
