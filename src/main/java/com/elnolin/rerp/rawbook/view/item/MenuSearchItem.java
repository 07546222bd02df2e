/*
 * Builds the search-result version of the dish tile from the menu_search_item layout; it reports
 * to MenuBookSearchView through add and remove. The constructor inflates the views and registers
 * the item as its button's click listener. initWithMenu fills in the name, a two-character short
 * name and the price, shows the tile and clears selection. Each tap flips isSelected and the red
 * highlight together and tells the search view, and a tile can be refilled by calling initWithMenu
 * again.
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
import com.elnolin.rerp.rawbook.view.MenuBookSearchView;

/**
 * 菜谱搜索 item
 */
public class MenuSearchItem implements IViewItem, View.OnClickListener{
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
    private TextView LongNameTxt;

    /**
     * 价格 txt
     */
    private TextView priceTxt;

    /**
     * 菜品搜索选中 container
     */
    private FrameLayout selectSearchContainer;

    /**
     * 菜品 btn
     */
    private Button itemBtn;

    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 菜谱搜索 view
     */
    private MenuBookSearchView menuBookSearchView;

    /**
     * 异常处理器
     */
    private IExceptionHandler exceptionHandler;

    /**
     * 主 activity
     */
    private MainActivity context;

    /**
     * Calls init at once, so the views exist before initWithMenu is first called.
     */
    public MenuSearchItem(Platform platform, LayoutInflater inflater, MenuBookSearchView menuBookSearchView, MainActivity context) {
        this.inflater = inflater;
        this.menuBookSearchView = menuBookSearchView;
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
        productItem = inflater.inflate(R.layout.menu_search_item, null);

        itemBtn = (Button) productItem.findViewById(R.id.btn_menu);
        shortNameTxt = (TextView) productItem.findViewById(R.id.txt_short_name);
        LongNameTxt = (TextView) productItem.findViewById(R.id.txt_long_name);
        priceTxt = (TextView) productItem.findViewById(R.id.txt_price);
        selectSearchContainer = (FrameLayout) productItem.findViewById(R.id.select_search_container);
    }
    private void initButtonEvent(){
        itemBtn.setOnClickListener(this);
    }
    /**
     * A null menu is stored but leaves the text, visibility and selection from the previous fill
     * untouched. For a non-null menu, getName must not return null, since its length is read.
     */
    public void initWithMenu(final Menu menu) {
        this.menu = menu;
        if (menu != null) {
            // A name of at least two characters is cut to its first two, so a length of 5 gives 2
            // characters, while a single character is shown as is.
            shortNameTxt.setText(menu.getName().length() >= 2 ? menu.getName().substring(0,2) : menu.getName());
            LongNameTxt.setText(menu.getName());
            priceTxt.setText(menu.getPrice() + context.getString(R.string.MULTI_000010));
            this.setVisibility(View.VISIBLE);
            this.setSelected(false);
        }
    }
    @Override
    public void onClick(View v) {
        // Errors raised during selection go to the platform exception handler rather than escaping
        // the click callback.
        try {
            itemSelect();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * Toggles the state and mirrors it into MenuBookSearchView: remove when it was selected, add
     * otherwise.
     */
    @Override
    public void itemSelect() {
        if (isSelected){
            this.setSelected(false);
            menuBookSearchView.remove(menu);
        }else{
            this.setSelected(true);
            menuBookSearchView.add(menu);
        }
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        if (selected){
            selectSearchContainer.setBackgroundResource(R.drawable.btn_select_red);
        }else{
            // Clearing the drawable removes the red highlight.
            selectSearchContainer.setBackgroundDrawable(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        productItem.setVisibility(visibility);
    }

    @Override
    public View getItemView(){
        return productItem;
    }
}
