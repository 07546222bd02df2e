/*
 * Shows and edits one store-kind line of a raw paper: it builds the line record from a raw item,
 * shows count and weight inputs with their units, works out a line total, and writes the inputs
 * back to the record on validation. The inherited rawPaperDetail record is filled by
 * initRawpaperDetailData, which then calls renderRawPaperAccount, renderRawPaperDetailView and
 * resetView in that order. The later render resets both containers and sets them again from the
 * record's store units, so it decides what is finally shown. The shared statType field is set by
 * the render methods and read by letterInput to choose which quantity multiplies the price.
 */
package com.elnolin.rerp.rawbook.storepaper.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.core.utils.ConvertUtils;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperDetailBox;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.vo.NameItemVO;

import org.apache.commons.lang3.StringUtils;

public class StorePaperDetailBox extends RawPaperDetailBox {

  private TextView nameTxt;

  private TextView storeNumTxt;

  private TextView storeWeightTxt;

  private TextView unitPriceTxt;

  private TextView totalPriceTxt;

  private TextView priceTxt;

  private FrameLayout numContainer;

  private FrameLayout weightContainer;

  private Button storeNumBtn;

  private Button storeWeightBtn;

  public StorePaperDetailBox(RawApplication rawApplication,
                             Platform platform,
                             Activity context,
                             LayoutInflater inflater,
                             FrameLayout globalContainer) {
    super(rawApplication, platform, context, inflater, globalContainer);
  }

  @Override
  public void initMainView() {
    // The layout is inflated before the parent's setup runs, so boxView already holds this layout
    // when super.initMainView() is called.
    boxView = inflater.inflate(R.layout.storepaperdetail_box, null);
    super.initMainView();

    nameTxt = (TextView) boxView.findViewById(R.id.txt_name);
    storeNumTxt = (TextView) boxView.findViewById(R.id.txt_store_num);
    storeWeightTxt = (TextView) boxView.findViewById(R.id.txt_store_weight);
    unitPriceTxt = (TextView) boxView.findViewById(R.id.txt_unit_price);
    totalPriceTxt = (TextView) boxView.findViewById(R.id.txt_total_price);
    priceTxt = (TextView) boxView.findViewById(R.id.txt_price);

    numContainer = (FrameLayout) boxView.findViewById(R.id.num_container);
    weightContainer = (FrameLayout) boxView.findViewById(R.id.weight_container);
    storeNumBtn = (Button) boxView.findViewById(R.id.btn_store_num);
    storeWeightBtn = (Button) boxView.findViewById(R.id.btn_store_weight);
  }

  @Override
  public void initButtonEvent() {
    super.initButtonEvent();
    // Both quantity buttons route to this class's onClick, which makes the clicked one the current
    // input.
    storeNumBtn.setOnClickListener(this);
    storeWeightBtn.setOnClickListener(this);
  }

  @Override
  protected void renderRawPaperAccount() {
    // With no raw item nothing changes, and statType keeps whatever value it had.
    if (rawInfo != null) {
      // Both containers are hidden first, so each one shows only if a unit string is found below.
      numContainer.setVisibility(View.GONE);
      weightContainer.setVisibility(View.GONE);

      String numAccount = null;
      String weightAccount = null;
      // The purchase weight unit wins over the plain weight unit; for example, a blank buy unit
      // with a weight unit of "kg" shows the label as store weight (kg).
      if (StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())) {
        weightAccount = rawInfo.getWeightBuyAccount();
        weightContainer.setVisibility(View.VISIBLE);
        storeWeightTxt
            .setText(context.getString(R.string.store_weight) + "(" + weightAccount + ")");
        setCurrentInputBtn(storeWeightBtn);
      } else if (StringUtils.isNotBlank(rawInfo.getWeightAccount())) {
        weightAccount = rawInfo.getWeightAccount();
        weightContainer.setVisibility(View.VISIBLE);
        storeWeightTxt
            .setText(context.getString(R.string.store_weight) + "(" + weightAccount + ")");
        setCurrentInputBtn(storeWeightBtn);
      }

      // Same preference for the count unit: the purchase unit first, then the plain unit.
      if (StringUtils.isNotBlank(rawInfo.getBuyAccount())) {
        numAccount = rawInfo.getBuyAccount();
        numContainer.setVisibility(View.VISIBLE);
        storeNumTxt.setText(context.getString(R.string.store_num) + "(" + numAccount + ")");
        // With both units present the count button is selected last, so it stays current unless
        // the price-mode step below picks weight.
        setCurrentInputBtn(storeNumBtn);
      } else if (StringUtils.isNotBlank(rawInfo.getAccount())) {
        numAccount = rawInfo.getAccount();
        numContainer.setVisibility(View.VISIBLE);
        storeNumTxt.setText(context.getString(R.string.store_num) + "(" + numAccount + ")");
        setCurrentInputBtn(storeNumBtn);
      }

      // When both quantities are shown, the price mode decides which unit the unit-price label
      // names and which quantity drives the total; a mode matching neither constant leaves
      // statType as it was.
      if (numContainer.getVisibility() == View.VISIBLE
          && weightContainer.getVisibility() == View.VISIBLE) {

        // 定量/定价按输入时的计价单位-----------------------
        if (RawInfo.PRICEMODE_WEIGHT.equals(rawInfo.getPriceMode())) {
          unitPriceTxt.setText(context.getString(R.string.unit_price)
              + context.getString(R.string.MULTI_000001) + weightAccount + ")");
          setCurrentInputBtn(storeWeightBtn);
          statType = STAT_WEIGHT;
        } else if (RawInfo.PRICEMODE_AMOUNT.equals(rawInfo.getPriceMode())) {
          unitPriceTxt.setText(context.getString(R.string.unit_price)
              + context.getString(R.string.MULTI_000001) + numAccount + ")");
          setCurrentInputBtn(storeNumBtn);
          statType = STAT_NUM;
        }

      } else {
        // With a single quantity shown, that quantity drives the total; with none shown, statType
        // is left unchanged.
        if (numContainer.getVisibility() == View.VISIBLE) {
          unitPriceTxt.setText(context.getString(R.string.unit_price)
              + context.getString(R.string.MULTI_000001) + numAccount + ")");
          statType = STAT_NUM;
        } else if (weightContainer.getVisibility() == View.VISIBLE) {
          unitPriceTxt.setText(context.getString(R.string.unit_price)
              + context.getString(R.string.MULTI_000001) + weightAccount + ")");
          statType = STAT_WEIGHT;
        }
      }
    }
  }

  @Override
  public void confirmInput() {

  }

  @Override
  public void letterInput() {

    try {
      double totalPrice = 0d;
      // The total is price times the quantity chosen by statType; for example, price 2.5 with
      // weight 4 gives 10, and a statType matching neither constant gives 0.
      double price = ConvertUtils.toDouble(String.valueOf(priceTxt.getText()));

      if (STAT_WEIGHT == statType) {
        double weight = ConvertUtils
            .toDouble(String.valueOf(storeWeightBtn.getText()));
        totalPrice = price * weight;

      } else if (STAT_NUM == statType) {
        double num = ConvertUtils.toDouble(String.valueOf(storeNumBtn.getText()));
        totalPrice = price * num;
      }

      totalPriceTxt.setText(NumberUtils.format(totalPrice));
    } catch (Throwable t) {
    }
  }

  @Override
  protected void initRawpaperDetailData(RawPaper rawPaper, RawInfo rawInfo) {
    // 初始化原材料信息
    rawPaperDetail.setKind(RawPaper.RAWPAPER_STORE);
    // The plain unit is kept as the base unit, while the input unit prefers the store unit and
    // falls back to the plain unit.
    rawPaperDetail.setAccount(rawInfo.getAccount());
    rawPaperDetail.setInputAccount(
        rawInfo.getStoreAccount() != null ? rawInfo.getStoreAccount() : rawInfo.getAccount());

    rawPaperDetail.setWeightAccount(rawInfo.getWeightAccount());
    rawPaperDetail.setInputWeightAccount(
        rawInfo.getWeightStoreAccount() != null ? rawInfo.getWeightStoreAccount()
            : rawInfo.getWeightAccount());

    // A null store ratio becomes 1, so input quantities map one-to-one onto base quantities.
    rawPaperDetail.setWeightConvertRatio(
        rawInfo.getWeightStoreConvertRatio() != null ? rawInfo.getWeightStoreConvertRatio()
            : 1d);
    rawPaperDetail
        .setConvertRatio(rawInfo.getStoreConvertRatio() != null ? rawInfo.getStoreConvertRatio()
            : 1d);

    // Every quantity starts at zero for a new line.
    rawPaperDetail.setInputQuantity(0d);
    rawPaperDetail.setInputWeightQuantity(0d);
    rawPaperDetail.setQuantity(0d);
    rawPaperDetail.setWeightQuantity(0d);

    rawPaperDetail.setPriceMode(rawInfo.getPriceMode());

    rawPaperDetail.setName(rawInfo.getName());
    rawPaperDetail.setPaperId(rawPaper.getId());

    // Both ratios stay 1 unless the selected buy ratio is non-zero, which also keeps the division
    // below away from zero.
    double buyConvertRatio = 1.00;
    double storeConvertRatio = 1.00;

    // Mode 1 takes the buy and store convert ratios, and mode 2 takes the weight ones; any other
    // mode keeps the price unscaled.
    if (rawInfo.getPriceMode() == 1) {
      if (rawInfo.getBuyConvertRatio() != 0.00) {
        buyConvertRatio = ConvertUtils.toDouble(String.valueOf(rawInfo.getBuyConvertRatio()));
        storeConvertRatio = ConvertUtils
            .toDouble(String.valueOf(rawPaperDetail.getConvertRatio()));
      }
    } else if (rawInfo.getPriceMode() == 2) {

      if (rawInfo.getWeightBuyConvertRatio() != 0.00) {
        buyConvertRatio = ConvertUtils.toDouble(String.valueOf(rawInfo
            .getWeightBuyConvertRatio()));
        storeConvertRatio = ConvertUtils.toDouble(String.valueOf(rawPaperDetail
            .getWeightConvertRatio()));
      }
    }

    // 计算价格
    rawPaperDetail.setPrice(rawInfo.getCurrPrice() * storeConvertRatio / buyConvertRatio);
    // The price is rescaled from the purchase unit to the store unit; for example, a current price
    // of 12 with buy ratio 6 and store ratio 2 gives 12 * 2 / 6 = 4.
    rawPaperDetail.setTotalPrice(0d);
    rawPaperDetail.setRawId(rawInfo.getId());
    rawPaperDetail.setToWarehouseId(rawPaper.getWarehouseId());
    // The raw-item render runs first, then the record render overrides its visibility and
    // statType, then resetView picks the current button.
    renderRawPaperAccount();
    renderRawPaperDetailView();
    resetView();
  }

  @Override
  public void onClick(View v) {
    // The parent handles the click first.
    super.onClick(v);

    try {
      // A view that is not a Button fails the cast and goes to the exception handler.
      Button btn = (Button) v;
      if (btn == storeNumBtn || btn == storeWeightBtn) {
        setCurrentInputBtn(btn);
      }
    } catch (Throwable t) {
      exceptionHandler.handlerException(t);
    }
  }

  @Override
  protected void renderRawPaperDetailView() {
    if (rawPaperDetail != null) {
      // Visibility is rebuilt from the record's input units, which are the store units chosen in
      // initRawpaperDetailData.
      weightContainer.setVisibility(View.GONE);
      numContainer.setVisibility(View.GONE);

      String weightAccount = null;
      String numAccount = null;

      if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
        weightAccount = rawPaperDetail.getInputWeightAccount();
        weightContainer.setVisibility(View.VISIBLE);
        storeWeightTxt
            .setText(context.getString(R.string.store_weight) + "(" + weightAccount + ")");

        setCurrentInputBtn(storeWeightBtn);
      }

      if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
        numAccount = rawPaperDetail.getInputAccount();
        numContainer.setVisibility(View.VISIBLE);
        storeNumTxt.setText(context.getString(R.string.store_num) + "(" + numAccount + ")");

        // As in renderRawPaperAccount, when both units exist the count button ends up current
        // unless the price mode picks weight.
        setCurrentInputBtn(storeNumBtn);
      }

      if (weightContainer.getVisibility() == View.VISIBLE
          && numContainer.getVisibility() == View.VISIBLE) {

        if (RawInfo.PRICEMODE_WEIGHT.equals(rawPaperDetail.getPriceMode())) {
          unitPriceTxt.setText(context.getString(R.string.unit_price)
              + context.getString(R.string.MULTI_000001) + weightAccount + ")");
          setCurrentInputBtn(storeWeightBtn);
          statType = STAT_WEIGHT;
        } else if (RawInfo.PRICEMODE_AMOUNT.equals(rawPaperDetail.getPriceMode())) {
          unitPriceTxt.setText(context.getString(R.string.unit_price)
              + context.getString(R.string.MULTI_000001) + numAccount + ")");
          setCurrentInputBtn(storeNumBtn);
          statType = STAT_NUM;
        }
      } else if (weightContainer.getVisibility() == View.VISIBLE) {
        unitPriceTxt.setText(context.getString(R.string.unit_price)
            + context.getString(R.string.MULTI_000001) + weightAccount + ")");
        statType = STAT_WEIGHT;
      } else if (numContainer.getVisibility() == View.VISIBLE) {
        unitPriceTxt.setText(context.getString(R.string.unit_price)
            + context.getString(R.string.MULTI_000001) + numAccount + ")");
        statType = STAT_NUM;
      }

      nameTxt.setText(rawPaperDetail.getName());
      storeNumBtn.setText(NumberUtils.format(rawPaperDetail.getInputQuantity()));
      storeWeightBtn.setText(NumberUtils.format2(rawPaperDetail.getInputWeightQuantity()));
      priceTxt.setText(NumberUtils.format2(rawPaperDetail.getPrice()));
      totalPriceTxt.setText(NumberUtils.format2(rawPaperDetail.getTotalPrice()));
    }
  }

  @Override
  protected boolean validateRawPaperDetail() {
    // The values are read from what is on screen, not from the record, so user edits are what get
    // saved.
    String inputNumStr = String.valueOf(storeNumBtn.getText());
    String inputWeightStr = String.valueOf(storeWeightBtn.getText());

    String inputPriceStr = String.valueOf(priceTxt.getText());
    String inputTotalPriceStr = String.valueOf(totalPriceTxt.getText());

    Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));

    Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));
    Assert.isNumber(inputNumStr, context.getString(R.string.input_valid_num_tip));
    Assert.isNumber(inputWeightStr, context.getString(R.string.input_valid_num_tip));

    double inputNum = ConvertUtils.toDouble(inputNumStr);
    double inputWeight = ConvertUtils.toDouble(inputWeightStr);

    // 价格
    double inputPrice = ConvertUtils.toDouble(inputPriceStr);
    // 总价
    double inputTotalPrice = ConvertUtils.toDouble(inputTotalPriceStr);

    // The ideal quantities take the record's input quantities before they are overwritten on the
    // next lines; swapping the order would copy the new inputs instead.
    rawPaperDetail.setIdealWeightQuantity(rawPaperDetail.getInputWeightQuantity());
    rawPaperDetail.setIdealQuantity(rawPaperDetail.getInputQuantity());

    rawPaperDetail.setInputQuantity(inputNum);
    rawPaperDetail.setInputWeightQuantity(inputWeight);
    // The stored quantities are the inputs times their ratios; for example, 3 entered with a
    // convert ratio of 12 stores 36.
    rawPaperDetail.setQuantity(rawPaperDetail.getConvertRatio() * inputNum);
    rawPaperDetail.setWeightQuantity(rawPaperDetail.getWeightConvertRatio() * inputWeight);
    rawPaperDetail.setPrice(inputPrice);
    rawPaperDetail.setTotalPrice(inputTotalPrice);

    // It returns true whenever execution reaches this point.
    return true;
  }

  @Override
  protected void resetView() {
    // The record must be non-null here. Weight is selected first and count second, so when both
    // units exist, count ends up as the current input.
    if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())
        || StringUtils.isNotBlank(rawPaperDetail.getWeightAccount())) {
      setCurrentInputBtn(storeWeightBtn);
    }
    if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())
        || StringUtils.isNotBlank(rawPaperDetail.getAccount())) {
      setCurrentInputBtn(storeNumBtn);
    }
  }

  @Override
  public void finishSelect(NameItemVO data) {

  }
}
