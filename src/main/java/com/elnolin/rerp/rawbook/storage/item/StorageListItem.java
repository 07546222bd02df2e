/*
 * Renders one row of stock query results and reports clicks on that row to its owning list.
 * initWithData writes the material name and four quantity columns from a CurrentStore record;
 * every column uses the same rule that joins a count and a weight, each with its own unit text,
 * and skips whichever is null or zero. The fourth column shows adjustment, damage, expected stock
 * or automatic consumption, chosen by comparing a caller-supplied label with string resources. The
 * list marks the chosen row through setSelected and reads its record back through getCurrentStore.
 */
package com.elnolin.rerp.rawbook.storage.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.storage.StorageListView;
import com.elnolin.rerp.util.NumberUtils;

/**
 * 查询结果列表项
 */
public class StorageListItem implements IViewItem {

	private MainActivity context;// 上下文

	private LayoutInflater inflater;

	private View itemView;

	/**
	 * Kept so the owning list can read the record of the selected row; null when initWithData was
	 * given null.
	 */
	private CurrentStore currentStore;// 当前库存

	private TextView materialName;// 原料名称

	private TextView inventoryNum;// 库存量

	private TextView totalInlibrary;// 合计入库

	private TextView totalOutlibrary;// 合计出库

	private TextView totalAdjust;// 合计调整

	private StorageListView storageListView;// 列表

	public StorageListItem(MainActivity context, LayoutInflater inflater,
			StorageListView storageListView) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.storageListView = storageListView;
		init();
	}

	/**
	 * 初始化按钮事件与页面控件
	 */
	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	/**
	 * 初始化view
	 */
	@Override
	public void initMainView() {
		// Inflated with no parent; the owning list is expected to attach the view returned by
		// getItemView.
		itemView = inflater.inflate(R.layout.storage_list_view_item, null);

		materialName = (TextView) itemView.findViewById(R.id.txt_material_name);

		inventoryNum = (TextView) itemView.findViewById(R.id.txt_inventory_num);

		totalInlibrary = (TextView) itemView
				.findViewById(R.id.txt_total_inlibrary);

		totalOutlibrary = (TextView) itemView
				.findViewById(R.id.txt_total_outlibrary);

		totalAdjust = (TextView) itemView.findViewById(R.id.txt_total_adjust);
	}

	/**
	 * 初始化按钮点击事件
	 */
	private void initButtonEvent() {
		// A tap anywhere on the row selects it.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelect();
			}
		});
	}

	/**
	 * 选择当前项目
	 */
	@Override
	public void itemSelect() {
		
		// Selection is delegated to the list, which decides which rows are highlighted, presumably
		// through setSelected.
		storageListView.selectCurrentItem(this);
	}

	@Override
	public View getItemView() {
		return itemView;
	}

	public void setSelected(boolean isSelected) {
		if (isSelected) {
			// The highlight is a colour resource, and clearing it removes the background entirely
			// rather than restoring one.
			itemView.setBackgroundResource(R.color.form_selected);
		} else {
			itemView.setBackgroundDrawable(null);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		itemView.setVisibility(visibility);
	}

	
	/**
	 * 初始化数值
	 * @param currentStore
	 * @param text
	 */
	public void initWithData(CurrentStore currentStore, String text) {
		this.currentStore = currentStore;

		// With a null record none of the text views change, so they keep any earlier content, yet
		// the row is still made visible at the end.
		if (null != currentStore) {
			materialName.setText(currentStore.getRawName());
			// Four cases per column: count and weight both non-null and non-zero give count+unit
			// "/" weight+weightUnit; only the count gives count+unit; only the weight gives
			// weight+weightUnit; otherwise the "nothing" string. For example count 5 with unit "U"
			// and weight 12.5 with unit "W" gives "5U/12.5W"; with the weight at zero it gives
			// "5U".
			if (currentStore.getLastStoreNum() != null
					&& !NumberUtils.isZero(currentStore.getLastStoreNum())
					&& currentStore.getLastStoreWeightNum() != null
					&& !NumberUtils.isZero(currentStore.getLastStoreWeightNum())) {
				inventoryNum.setText(currentStore.getLastStoreNum()
						+ currentStore.getStoreAccount() + "/"
						+ currentStore.getLastStoreWeightNum()
						+ currentStore.getWeightStoreAccount());
			} else if (currentStore.getLastStoreNum() != null
					&& !NumberUtils.isZero(currentStore.getLastStoreNum())
					&& (currentStore.getLastStoreWeightNum() == null || NumberUtils
							.isZero(currentStore.getLastStoreWeightNum()))) {
				inventoryNum.setText(currentStore.getLastStoreNum()
						+ currentStore.getStoreAccount());
			} else if (currentStore.getLastStoreWeightNum() != null
					&& !NumberUtils
							.isZero(currentStore.getLastStoreWeightNum())
					&& (currentStore.getLastStoreNum() == null || NumberUtils
							.isZero(currentStore.getLastStoreNum()))) {
				inventoryNum.setText(currentStore.getLastStoreWeightNum()
						+ currentStore.getWeightStoreAccount());
			} else {
				inventoryNum.setText(R.string.nothing);
			}

			// 入库
			if (currentStore.getInNum() != null
					&& !NumberUtils.isZero(currentStore.getInNum())
					&& currentStore.getInWeightNum() != null
					&& !NumberUtils.isZero(currentStore.getInWeightNum())) {
				// The stock column takes units from storeAccount and weightStoreAccount, while the
				// inbound, outbound and fourth columns take them from buyAccount and
				// weightBuyAccount.
				totalInlibrary.setText(currentStore.getInNum()
						+ currentStore.getBuyAccount() + "/"
						+ currentStore.getInWeightNum()
						+ currentStore.getWeightBuyAccount());
			} else if (currentStore.getInNum() != null
					&& !NumberUtils.isZero(currentStore.getInNum())
					&& (currentStore.getInWeightNum() == null || NumberUtils
							.isZero(currentStore.getInWeightNum()))) {
				totalInlibrary.setText(currentStore.getInNum()
						+ currentStore.getBuyAccount());
			} else if (currentStore.getInWeightNum() != null
					&& !NumberUtils.isZero(currentStore.getInWeightNum())
					&& (currentStore.getInNum() == null || NumberUtils
							.isZero(currentStore.getInNum()))) {
				totalInlibrary.setText(currentStore.getInWeightNum()
						+ currentStore.getWeightBuyAccount());
			} else {
				totalInlibrary.setText(R.string.nothing);
			}

			// 出库
			if (currentStore.getOutNum() != null
					&& !NumberUtils.isZero(currentStore.getOutNum())
					&& currentStore.getOutWeightNum() != null
					&& !NumberUtils.isZero(currentStore.getOutWeightNum())) {
				totalOutlibrary.setText(currentStore.getOutNum()
						+ currentStore.getBuyAccount() + "/"
						+ currentStore.getOutWeightNum()
						+ currentStore.getWeightBuyAccount());
			} else if (currentStore.getOutNum() != null
					&& !NumberUtils.isZero(currentStore.getOutNum())
					&& (currentStore.getOutWeightNum() == null || NumberUtils
							.isZero(currentStore.getOutWeightNum()))) {
				totalOutlibrary.setText(currentStore.getOutNum()
						+ currentStore.getBuyAccount());
			} else if (currentStore.getOutWeightNum() != null
					&& !NumberUtils.isZero(currentStore.getOutWeightNum())
					&& (currentStore.getOutNum() == null || NumberUtils
							.isZero(currentStore.getOutNum()))) {
				totalOutlibrary.setText(currentStore.getOutWeightNum()
						+ currentStore.getWeightBuyAccount());
			} else {
				totalOutlibrary.setText(R.string.nothing);
			}

			// 合计调整
			if (text.equals(context.getString(R.string.total_adjust))) {
				if (currentStore.getChangeNum() != null
						&& !NumberUtils.isZero(currentStore.getChangeNum())
						&& currentStore.getChangeWeightNum() != null
						&& !NumberUtils
								.isZero(currentStore.getChangeWeightNum())) {
					totalAdjust.setText(currentStore.getChangeNum()
							+ currentStore.getBuyAccount()
							+ "/"
							+ currentStore.getChangeWeightNum()
							+ currentStore.getWeightBuyAccount());
				} else if (currentStore.getChangeNum() != null
						&& !NumberUtils.isZero(currentStore.getChangeNum())
						&& (currentStore.getChangeWeightNum() == null || NumberUtils
								.isZero(currentStore.getChangeWeightNum()))) {
					totalAdjust.setText(currentStore.getChangeNum()
							+ currentStore.getBuyAccount());
				} else if (currentStore.getChangeWeightNum() != null
						&& !NumberUtils.isZero(currentStore
								.getChangeWeightNum())
						&& (currentStore.getChangeNum() == null || NumberUtils
								.isZero(currentStore.getChangeNum()))) {
					totalAdjust.setText(currentStore.getChangeWeightNum()
							+ currentStore.getWeightBuyAccount());
				} else {
					totalAdjust.setText(R.string.nothing);
				}
			} else {
				// 合计损耗
				if (text.equals(context.getString(R.string.total_damage))) {
					if (currentStore.getDamageNum() != null
							&& !NumberUtils.isZero(currentStore.getDamageNum())
							&& currentStore.getDamageWeightNum() != null
							&& !NumberUtils.isZero(currentStore
									.getDamageWeightNum())) {
						totalAdjust.setText(currentStore.getDamageNum()
								+ currentStore.getBuyAccount()
								+ "/"
								+ currentStore.getDamageWeightNum()
								+ currentStore.getWeightBuyAccount());
					} else if (currentStore.getDamageNum() != null
							&& !NumberUtils.isZero(currentStore.getDamageNum())
							&& (currentStore.getDamageWeightNum() == null || NumberUtils
									.isZero(currentStore.getDamageWeightNum()))) {
						totalAdjust.setText(currentStore.getDamageNum()
								+ currentStore.getBuyAccount());
					} else if (currentStore.getDamageWeightNum() != null
							&& !NumberUtils.isZero(currentStore
									.getDamageWeightNum())
							&& (currentStore.getDamageNum() == null || NumberUtils
									.isZero(currentStore.getDamageNum()))) {
						totalAdjust.setText(currentStore.getDamageWeightNum()
								+ currentStore.getWeightBuyAccount());
					} else {
						totalAdjust.setText(R.string.nothing);
					}
				} else {
					// 应有库存
					if (text.equals(context.getString(R.string.storage_should))) {
						if (currentStore.getNum() != null
								&& !NumberUtils.isZero(currentStore.getNum())
								&& currentStore.getWeightNum() != null
								&& !NumberUtils.isZero(currentStore
										.getWeightNum())) {
							totalAdjust.setText(currentStore.getNum()
									+ currentStore.getBuyAccount() + "/"
									+ currentStore.getWeightNum()
									+ currentStore.getWeightBuyAccount());
						} else if (currentStore.getNum() != null
								&& !NumberUtils.isZero(currentStore.getNum())
								&& (currentStore.getWeightNum() == null || NumberUtils
										.isZero(currentStore.getWeightNum()))) {
							totalAdjust.setText(currentStore.getNum()
									+ currentStore.getBuyAccount());
						} else if (currentStore.getWeightNum() != null
								&& !NumberUtils.isZero(currentStore
										.getWeightNum())
								&& (currentStore.getNum() == null || NumberUtils
										.isZero(currentStore.getNum()))) {
							totalAdjust.setText(currentStore.getWeightNum()
									+ currentStore.getWeightBuyAccount());
						} else {
							totalAdjust.setText(R.string.nothing);
						}
					} else {
						// 自动消耗
						if (text.equals(context
								.getString(R.string.automatic_consume))) {
							if (currentStore.getConSumeNum() != null
									&& !NumberUtils.isZero(currentStore
											.getConSumeNum())
									&& currentStore.getConSumeWeightNum() != null
									&& !NumberUtils.isZero(currentStore
											.getConSumeWeightNum())) {
								totalAdjust.setText(currentStore.getConSumeNum()
										+ currentStore.getBuyAccount() + "/"
										+ currentStore.getConSumeWeightNum()
										+ currentStore.getWeightBuyAccount());
							} else if (currentStore.getConSumeNum() != null
									&& !NumberUtils.isZero(currentStore
											.getConSumeNum())
									&& (currentStore.getConSumeWeightNum() == null || NumberUtils
											.isZero(currentStore
													.getConSumeWeightNum()))) {
								totalAdjust.setText(currentStore.getConSumeNum()
										+ currentStore.getBuyAccount());
							} else if (currentStore.getConSumeWeightNum() != null
									&& !NumberUtils.isZero(currentStore
											.getConSumeWeightNum())
									&& (currentStore.getConSumeNum() == null || NumberUtils
											.isZero(currentStore
													.getConSumeNum()))) {
								totalAdjust.setText(currentStore
										.getConSumeWeightNum()
										+ currentStore.getWeightBuyAccount());
							} else {
								totalAdjust.setText(R.string.nothing);
							}
						}

					}

				}

			}

		}
		// Runs after the fields are filled, and also when the record is null.
		setVisibility(View.VISIBLE);
	}

	/**
	 * 获取当前的原料仓库类
	 * 
	 * @return CurrentStore类
	 */
	public CurrentStore getCurrentStore() {
		// Returns the record from the latest initWithData call, which may be null.
		return currentStore;
	}

	

}
