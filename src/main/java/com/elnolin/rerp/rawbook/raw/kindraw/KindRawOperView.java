/*
 * Drives the detail, add and edit screen for a single raw-material category, using the working
 * entry data and the operMode flag. initWithData loads an entry and shows details, showEditView
 * switches to UPDATE_MODE, and showAddView switches to ADD_MODE with a new KindRaw. On finish,
 * prepareRawInfoData either asks the server whether the chosen parent holds raw infos or goes
 * straight to doAdd or update. Both of those post to the service on a worker thread and then
 * refresh the list view. Deletion is confirmed through the shared MessageBox, whose confirm button
 * calls back into onClick, and parent selection is done through the OptionBox, which calls
 * finishSelect.
 */
package com.elnolin.rerp.rawbook.raw.kindraw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.bo.Base;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.BizException;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ICacheService;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.MessageBox;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.raw.RawModule;
import com.elnolin.rerp.rawbook.utils.SwitchUtil;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Description:原料分类操作类
 * </p>
 */
public class KindRawOperView implements IView, View.OnClickListener, ISingleSelect {
  /**
   * operMode holds one of these two values, and it decides whether a save calls doAdd or update.
   */
  private static final short ADD_MODE = 1;
  private static final short UPDATE_MODE = 2;
  private View kindRawOperView;
  private MainActivity context;
  private LayoutInflater inflater;
  private FrameLayout operContainer;
  private Button editBtn;
  private Button deleteBtn;
  private TextView titleTxt;
  private ItemEditText kindNameInput;
  private TextView kindNameTxt;
  private TextView codeTxt;
  private ItemEditText codeInput;
  private Button cancelBtn;
  private Button finishBtn;
  private RawModule rawModule;
  private IExceptionHandler exceptionHandler;
  private LinearLayout viewContainer;
  private LinearLayout editContainer;
  private FrameLayout isChildKindContainer;
  private FrameLayout parentKindrawContainer;
  private TextView childKindTxt;
  private Button isChildKindBtn;
  private Button parentBtn;
  private FrameLayout editBtnContainer;
  private FrameLayout addBtnContainer;
  /**
   * The entry shown and edited here; it is replaced by initWithData and by add().
   */
  private KindRaw data;
  private IRawService rawService;
  private ObjectMapper objectMapper;
  /**
   * Starts in ADD_MODE and is reassigned only by showEditView and showAddView.
   */
  private short operMode = ADD_MODE;
  private TextView parentKindTxt;
  private ICacheService cacheService;
  private KindRawListView kindRawListView;
  private ProgressBox progressBox;
  private MessageBox messageBox;
  private OptionBox optionBox;

  public KindRawOperView(RawApplication application, MainActivity context, Platform platform,
      LayoutInflater inflater, FrameLayout operContainer, RawModule rawModule) {
    super();
    this.context = context;
    this.inflater = inflater;
    this.operContainer = operContainer;
    this.rawModule = rawModule;
    exceptionHandler = platform.getExceptionHandler();
    progressBox = application.getMainBoxRegister().getProgressBox();
    messageBox = application.getMainBoxRegister().getMessageBox();
    cacheService = platform.getBeanFactory().getBean(ICacheService.class);
    rawService = platform.getBeanFactory().getBean(IRawService.class);
    objectMapper = platform.getObjectMapper();
    optionBox = application.getMainBoxRegister().getOptionBox();
    // init runs after every field above is set, since it inflates into operContainer.
    init();
  }

  @Override
  public void init() {
    initMainView();
    initButtonView();
  }

  @Override
  public void initMainView() {
    kindRawOperView = inflater.inflate(R.layout.kindraw_oper_view, null);
    operContainer.addView(kindRawOperView);
    // Lookups go through operContainer, so they search every view added to it, not only this
    // layout.
    viewContainer = (LinearLayout) operContainer.findViewById(R.id.view_container);
    editContainer = (LinearLayout) operContainer.findViewById(R.id.edit_container);
    editBtnContainer = (FrameLayout) operContainer.findViewById(R.id.edit_btn_container);
    addBtnContainer = (FrameLayout) operContainer.findViewById(R.id.add_btn_container);
    isChildKindContainer = (FrameLayout) operContainer.findViewById(R.id.is_childkind_container);
    parentKindrawContainer = (FrameLayout) operContainer.findViewById(R.id.parent_kindraw_container);
    titleTxt = (TextView) operContainer.findViewById(R.id.txt_title);
    kindNameTxt = (TextView) operContainer.findViewById(R.id.txt_kind_name);
    childKindTxt = (TextView) operContainer.findViewById(R.id.txt_child_kind);
    parentKindTxt = (TextView) operContainer.findViewById(R.id.txt_parent_kind);
    codeTxt = (TextView) operContainer.findViewById(R.id.txt_code);
    kindNameInput = (ItemEditText) operContainer.findViewById(R.id.input_kind_name);
    parentBtn = (Button) operContainer.findViewById(R.id.btn_parent);
    codeInput = (ItemEditText) operContainer.findViewById(R.id.input_code);
    editBtn = (Button) operContainer.findViewById(R.id.btn_edit);
    deleteBtn = (Button) operContainer.findViewById(R.id.btn_delete);
    cancelBtn = (Button) operContainer.findViewById(R.id.btn_cancel);
    finishBtn = (Button) operContainer.findViewById(R.id.btn_finish); 
    isChildKindBtn = (Button) operContainer.findViewById(R.id.btn_switch);
  }

  private void initButtonView() {
    editBtn.setOnClickListener(this);
    cancelBtn.setOnClickListener(this);
    finishBtn.setOnClickListener(this);
    deleteBtn.setOnClickListener(this);
    isChildKindBtn.setOnClickListener(this);
    parentBtn.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    try {
      // The cast holds because every listener registered here belongs to a Button, including the
      // MessageBox confirm button wired in remove().
      Button btn = (Button) v;
      if (btn == editBtn) {
        showEditView();
      } else if (btn == deleteBtn) {
        remove();
      } else if (btn == cancelBtn) {
        cancel();
      } else if (btn == finishBtn) {
        // Both modes take the same entry point; prepareRawInfoData picks doAdd or update from
        // operMode.
        if (ADD_MODE == operMode) {
          prepareRawInfoData();
        } else if (UPDATE_MODE == operMode) {
          prepareRawInfoData();
        }
      } else if (btn == messageBox.getConfrimBtn()) {
        messageBox.hide();
        doRemove();
      } else if (btn == isChildKindBtn) {
        switchBtn();
      } else if (btn == parentBtn) {
        prepareKindRawData();
      }
    } catch (Throwable t) {
      exceptionHandler.handlerException(t);
    }
  }
 
  // 保存前校验上级分类，无上级分类时直接保存
  private void prepareRawInfoData() {
    // A parent exists when parentId is not blank and not "0", since "0" marks a top-level
    // category. For example, parentId "12" goes through the raw-info check, while "0" or "" saves
    // directly.
    if (StringUtils.isNotBlank(data.getParentId()) && !StringUtils.equals(data.getParentId(), "0")) {
      validateRawInfoData();
    } else {
      if (ADD_MODE == operMode) {
        doAdd();
      } else if (UPDATE_MODE == operMode) {
        update();
      }
    }
  }

  // 加载所有分类数据
  private void prepareKindRawData() {
    // A category with children is not given the parent picker; only the childless branch opens it,
    // with the current parentId as the preselected item.
    if (data.isHasChildren()) {
      Assert.isHaveChildren(data.isHasChildren(),
          context.getString(R.string.kindraw_have_children));
    } else {
      prepareOptionView(context.getString(R.string.parent_classification), data.getParentId());
    }

  }

  // 加载分类数据
  private void prepareOptionView(final String title, final String originId) {
    // Fetching runs on a worker thread with progress shown; the OptionBox is built and shown on
    // the UI thread.
    ThreadUtils.run(new Runnable() {
      @Override
      public void run() {
        try {
          progressBox.show();
          RemoteResult remoteResult = rawService.getKindRawListExcludeChildList();
          if (null != remoteResult && remoteResult.isSuccess()) {
            final NameItemVO[] nameItems =
                objectMapper.readValue(remoteResult.getData(), NameItemVO[].class);
            context.runOnUiThread(new Runnable() {

              @Override
              public void run() {
                try {
                  // Registering this object as the ISingleSelect sends the user's choice back to
                  // finishSelect.
                  optionBox.init(KindRawOperView.this);
                  optionBox.initDataView(nameItems, originId, title);
                  optionBox.show();
                } catch (Throwable t) {
                  exceptionHandler.handlerException(t);
                }
              }
            });
          }
          // Progress is hidden whether or not the result succeeded, and the catch hides it as
          // well.
          progressBox.hide();
        } catch (Throwable t) {
          progressBox.hide();
          exceptionHandler.handlerException(t);
        }

      }
    });
  }
  /**
   * Toggles the switch and reads its new value. Both branches clear the parent button text and
   * reset parentId to "0", so any change of the switch needs a new parent pick; only the
   * visibility of the parent chooser differs.
   */
  private void switchBtn() {
    SwitchUtil.switchOnClick(isChildKindBtn);
    short isChildKind = SwitchUtil.getSwitchValue(isChildKindBtn);
    if (Base.TRUE.equals(isChildKind)) {
      isChildKindContainer.setVisibility(View.VISIBLE);
      parentBtn.setText("");
      data.setParentId("0");
    } else {
      parentBtn.setText("");
      data.setParentId("0");
      isChildKindContainer.setVisibility(View.GONE);
    }

  }

  // 更新分类信息
  private void update() {
    if (data != null) {
      final String kindName = String.valueOf(kindNameInput.getContent());
      final String code = String.valueOf(codeInput.getContent());
      final String parentId = data.getParentId();
      String parentName = String.valueOf(parentBtn.getText());
      // 验证输入有效性。
      Assert.isNotBlank(kindName, context.getString(R.string.kindraw_name_input_tip));
      // The name must differ from the parent button's text, which is the name of the chosen
      // parent.
      Assert.isNotSame(kindName, parentName, context.getString(R.string.kindraw_name_is_same));
      data.setName(kindName);
      data.setParentId(parentId);
      data.setCode(code);
      ThreadUtils.run(new Runnable() {
        public void run() {
          try {
            progressBox.show();
            // The server's returned entry goes through initWithData, which replaces the local one
            // and returns to the detail view; the list is then reloaded so it matches.
            RemoteResult remoteResult = rawService.updateKindRaw(data);
            if (remoteResult != null && remoteResult.isSuccess()) {
              final KindRaw kindRaw =
                  objectMapper.readValue(remoteResult.getData(), KindRaw.class);
              context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  try {
                    // 直接从服务端获取最后的结果
                    initWithData(kindRaw);
                    kindRawListView.initDataView();
                  } catch (Throwable t) {
                    exceptionHandler.handlerException(t);
                  }
                }

              });
            }
            // Reached on success and on a failed result alike. A failed result only hides progress
            // and leaves the edit view open.
            progressBox.hide();
          } catch (Throwable t) {
            progressBox.hide();
            exceptionHandler.handlerException(t);
          }
        }
      });
    }
  }

  // 删除分类信息
  private void remove() {
    if (data != null) {
      // The confirm listener is set after showing, so the confirm button's click comes back to
      // this onClick and reaches doRemove.
      messageBox.show(context.getString(R.string.confirm), "您确定要删除原料分类(" + data.getName()
            + ")");
        messageBox.setConfirmListener(this);
    }
  }

  // 取消编辑操作
  private void cancel() {
    // Returns to the detail layout without restoring the inputs or data, so edits stay in the
    // fields until initWithData or showEditView refills them.
    viewContainer.setVisibility(View.VISIBLE);
    editContainer.setVisibility(View.INVISIBLE);
    editBtnContainer.setVisibility(View.VISIBLE);
    addBtnContainer.setVisibility(View.GONE);
  }

  // 执行删除操作
  private void doRemove() {
    if (data != null) {
      ThreadUtils.run(new Runnable() {
        public void run() {
          try {

            // 注意进行数据同步
            synchronized (data) {
              RemoteResult remoteResult = rawService.removeKindRaw(data.getId());
              // A failed result throws BizException with the server message, which ends at the
              // handler. A null result falls through to the list switch.
              if (remoteResult != null && !remoteResult.isSuccess()) {
                throw new BizException(remoteResult.getMessage());
              }
              context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  try {
                    // After removal, the screen returns to the list and reloads it from the
                    // server.
                    rawModule.switchToKindRawListView();
                    kindRawListView.initDataView();
                  } catch (Throwable t) {
                    exceptionHandler.handlerException(t);
                  }
                }

              });
            }
          } catch (Throwable t) {
            exceptionHandler.handlerException(t);
          }
        }
      });
    }
  }

  // 执行新增操作
  private void doAdd() {
    String kindName = String.valueOf(kindNameInput.getContent());
    String code = String.valueOf(codeInput.getContent());
    // The parent button text is blank when no parent was picked, and then parentId is forced to
    // "0". Otherwise finishSelect has already stored the parent id.
    String parent = String.valueOf(parentBtn.getText());
    // 验证输入有效性。
    Assert.isNotBlank(kindName, context.getString(R.string.kindraw_name_input_tip));
    data.setName(kindName);
    data.setCode(code);
    if (StringUtils.isBlank(parent)) {
      data.setParentId("0");
    }
    ThreadUtils.run(new Runnable() {
      public void run() {
        try {
          progressBox.show();
          // On success the screen switches to the list and reloads it; on a failed result only
          // progress is hidden and the form stays open.
          RemoteResult remoteResult = rawService.saveKindRaw(data);
          if (remoteResult != null && remoteResult.isSuccess()) {
           
            context.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                try {
                  rawModule.switchToKindRawListView();
                  kindRawListView.initDataView();
                } catch (Throwable t) {
                  exceptionHandler.handlerException(t);
                }
              }

            });
          }
          progressBox.hide();
        } catch (Throwable t) {
          progressBox.hide();
          exceptionHandler.handlerException(t);
        }
      }
    });
  }

  // 验证原料信息数据
  private void validateRawInfoData() {
    ThreadUtils.run(new Runnable() {
      public void run() {
        try {
          progressBox.show();
          // Asks for the raw infos filed under the chosen parent. If any exist,
          // Assert.isHavaRawInfo is called with the select_again message; if none exist, the save
          // continues in the current mode. For example, a parent holding 3 raw infos takes the
          // check path, and one holding 0 saves.
          RemoteResult rawResult =
              rawService.getRawInfoListByKindRawId(data.getParentId());
          if (null != rawResult && rawResult.isSuccess()) {
            RawInfo[] raws =
                objectMapper.readValue(rawResult.getData(), RawInfo[].class);
            if (null != raws && raws.length > 0) {
              // 原料要转移的原料分类下存在有原料
              Assert.isHavaRawInfo(data.getParentId(), context.getString(R.string.select_again));
            } else {
              if (UPDATE_MODE == operMode) {
                update();
              } else if (ADD_MODE == operMode) {
                doAdd();
              }
            }
          }
          progressBox.hide();
        } catch (Throwable t) {
          progressBox.hide();
          exceptionHandler.handlerException(t);
        }
      }
    });
  }

  public void initWithData(KindRaw kindraw) {

    // parentKindTxt first receives the raw parent id; showDetailView then overwrites it with the
    // cached parent name.
    data = kindraw.copy();
    titleTxt.setText(data.getName());
    kindNameTxt.setText(data.getName());
    childKindTxt.setText("");
    parentKindTxt.setText(data.getParentId());
    codeTxt.setText(data.getCode());
    showDetailView();
  }

  private void showDetailView() {
    viewContainer.setVisibility(View.VISIBLE);
    editContainer.setVisibility(View.INVISIBLE);
    editBtnContainer.setVisibility(View.VISIBLE);
    addBtnContainer.setVisibility(View.GONE);
    if (data != null) {
      titleTxt.setText(data.getName());
      kindNameTxt.setText(data.getName());
      // Same has-parent test as prepareRawInfoData. The parent name comes from the cache that
      // KindRawListView.initDataView fills, and it shows blank when the parent is not cached.
      if (StringUtils.isNotBlank(data.getParentId()) && !"0".equals(data.getParentId())) {
        childKindTxt.setText(context.getString(R.string.yes));
        parentKindrawContainer.setVisibility(View.VISIBLE);
        KindRaw kindRaw = cacheService.getKindRawById(data.getParentId());
        if (kindRaw != null) {
          parentKindTxt.setText(kindRaw.getName());
        } else {
          parentKindTxt.setText("");
        }
      } else {
        childKindTxt.setText(context.getString(R.string.no));
        parentKindrawContainer.setVisibility(View.GONE);
      }
      codeTxt.setText(data.getCode());
    }
  }

  private void showEditView() {
    // UPDATE_MODE makes finish call update. Cancel is visible in edit mode, unlike in add mode.
    operMode = UPDATE_MODE;
    viewContainer.setVisibility(View.INVISIBLE);
    editContainer.setVisibility(View.VISIBLE);
    editBtnContainer.setVisibility(View.GONE);
    addBtnContainer.setVisibility(View.VISIBLE);
    cancelBtn.setVisibility(View.VISIBLE);
    titleTxt.setText(R.string.edit);
    if (data != null) {
      kindNameInput.setContent(data.getName());
      // The switch and the parent chooser are set from parentId, and the parent button shows the
      // cached parent name.
      if (StringUtils.isNotBlank(data.getParentId()) && !"0".equals(data.getParentId())) {
        SwitchUtil.setSwitchValue(isChildKindBtn, Base.TRUE);
        isChildKindContainer.setVisibility(View.VISIBLE);
        KindRaw kindRaw = cacheService.getKindRawById(data.getParentId());
        if (kindRaw != null) {
          parentBtn.setText(kindRaw.getName());
        } else {
          parentBtn.setText("");
        }
      } else {
        SwitchUtil.setSwitchValue(isChildKindBtn, Base.FALSE);
        isChildKindContainer.setVisibility(View.GONE);
      }
      codeInput.setContent(data.getCode());
    }

  }

  @Override
  public void setVisibility(int visibility) {
    kindRawOperView.setVisibility(visibility);
  }

  public void setKindRawListView(KindRawListView kindRawListView) {
    this.kindRawListView = kindRawListView;
  }

  public void showAddView() {
    // ADD_MODE, with cancel hidden and every input cleared. add() then gives a new KindRaw, whose
    // parentId doAdd sets to "0" when no parent was picked.
    operMode = ADD_MODE;
    viewContainer.setVisibility(View.INVISIBLE);
    editContainer.setVisibility(View.VISIBLE);
    editBtnContainer.setVisibility(View.GONE);
    addBtnContainer.setVisibility(View.VISIBLE);
    cancelBtn.setVisibility(View.INVISIBLE);
    titleTxt.setText(R.string.add);
    kindNameInput.setContent("");
    parentBtn.setText("");
    codeInput.setContent("");
    add();
  }
  // 创建新的分类数据
  private void add() {
    data = new KindRaw();
  }
  @Override
  public void finishSelect(NameItemVO data) {
    // The parameter data shadows the field, and only this.data is changed. A null selection leaves
    // the parent untouched.
    if (data != null) {
      this.data.setParentId(data.getId());
      parentBtn.setText(data.getName());
    }
  }

}
