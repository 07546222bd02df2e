/*
 * Builds the category list screen inside the shared operContainer and loads its data from the
 * remote service. The add and exit buttons hand navigation to RawModule. initDataView fetches the
 * sorted categories on a worker thread, parses them with the ObjectMapper, then fills the cache
 * and the adapter on the UI thread. checkDetail opens the operation view for one entry, so
 * setKindRawOperView must have been called before it.
 */
package com.elnolin.rerp.rawbook.raw.kindraw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ICacheService;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.raw.RawModule;
import com.elnolin.rerp.rawbook.raw.kindraw.adapter.KindrawListAdapter;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

/**
 * <p>
 * Description:原料分类查看类
 * </p>
 */
public class KindRawListView implements IView, View.OnClickListener {

  private View kindRawListView;
  private MainActivity context;
  private LayoutInflater inflater;
  private FrameLayout operContainer;
  private ListView kindListview;
  private Button exitBtn;
  private ImageButton addBtn;
  private IRawService rawService;
  private ObjectMapper objectMapper;
  private RawModule rawModule;
  private IExceptionHandler exceptionHandler;
  /**
   * Injected after construction through setKindRawOperView; checkDetail dereferences it.
   */
  private KindRawOperView kindRawOperView;
  private KindrawListAdapter kindrawListAdapter;
  private ICacheService cacheService;

  public KindRawListView(Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout operContainer,
      RawModule rawModule) {
    super();
    this.context = context;
    this.inflater = inflater;
    this.operContainer = operContainer;
    this.rawModule = rawModule;
    rawService = platform.getBeanFactory().getBean(IRawService.class);
    objectMapper = platform.getObjectMapper();
    exceptionHandler = platform.getExceptionHandler();
    cacheService = platform.getBeanFactory().getBean(ICacheService.class);
    // init runs last because it needs inflater and operContainer, which are assigned above.
    init();
  }

  @Override
  public void init() {
    initMainView();
    initButtonView();
  }

  @Override
  public void initMainView() {
    kindRawListView = inflater.inflate(R.layout.kindraw_list_view, null);
    // The list layout is added to operContainer next to the other module views; setVisibility
    // shows or hides only this layout.
    operContainer.addView(kindRawListView);

    kindListview = (ListView) kindRawListView.findViewById(R.id.listview_kindraw);
    addBtn = (ImageButton) kindRawListView.findViewById(R.id.btn_add);
    exitBtn = (Button) kindRawListView.findViewById(R.id.btn_exit);
    // The adapter is created here but is attached to the ListView only once data arrives in
    // initDataView.
    kindrawListAdapter = new KindrawListAdapter(inflater, this);
  }

  private void initButtonView() {
    addBtn.setOnClickListener(this);
    exitBtn.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    try {
      // Dispatch is by widget type, because exit is a Button and add is an ImageButton, which is
      // not a Button subclass; clicks on any other view do nothing.
      if (v instanceof Button) {
        Button btn = (Button) v;
        if (btn == exitBtn) {
          // 返回原料界面
          rawModule.switchToRawView();
        }
      } else if (v instanceof ImageButton) {
        ImageButton btn = (ImageButton) v;
        if (btn == addBtn) {
          // 切换新增操作界面
          rawModule.switchToKindRawOperView(); 
        }
      }
    } catch (Throwable t) {
      // Failures are passed to the shared handler instead of escaping the click callback.
      exceptionHandler.handlerException(t);
    }
  }


  public void initDataView() {
    // The remote call and JSON parsing run off the UI thread. Only the widget updates are posted
    // back through runOnUiThread.
    ThreadUtils.run(new Runnable() {
      public void run() {
        try {
          RemoteResult kindRawResult = rawService.getKindRawListSort();
          // On a null or failed result nothing is touched, so the list keeps what it showed
          // before.
          if (kindRawResult != null && kindRawResult.isSuccess()) {
            final KindRaw[] kindRaws =
                objectMapper.readValue(kindRawResult.getData(), KindRaw[].class);
            context.runOnUiThread(new Runnable() {
              public void run() {
                // Both branches attach the adapter, but only a non-empty array refreshes the
                // cache, so an empty result leaves previously cached categories in place.
                if (kindRaws != null && kindRaws.length > 0) {
                  cacheService.initKindRawData(kindRaws);
                  kindrawListAdapter.setKindRaws(kindRaws);
                  kindListview.setAdapter(kindrawListAdapter);
                } else {
                  kindrawListAdapter.setKindRaws(kindRaws);
                  kindListview.setAdapter(kindrawListAdapter);
                }
              }

            });

          }

        } catch (Throwable t) {
          // Covers remote and parse errors. The list is left unchanged when one occurs.
          exceptionHandler.handlerException(t);
        }
      }
    });
  }

  public void checkDetail(KindRaw data) {
    // The operation view is shown first and then filled, so initWithData ends with it already
    // visible in detail mode.
    rawModule.showKindRawOperView();
    kindRawOperView.initWithData(data);
  }

  @Override
  public void setVisibility(int visibility) {
    kindRawListView.setVisibility(visibility);
  }

  public void setKindRawOperView(KindRawOperView kindRawOperView) {
    this.kindRawOperView = kindRawOperView;
  }

}
