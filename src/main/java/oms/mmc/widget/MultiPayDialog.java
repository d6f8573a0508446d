/*
 * Shows a list of payable items, each with a lock icon and a check box, lets the user choose which
 * unbought items to pay for, and hands the chosen items to a listener on confirm. The MultiPayData
 * objects passed to setDatas are held by PayItemAdapter and shared with the dialog. Toggling a row
 * flips isCheck on that object, then updateButtonText recomputes the total through
 * getCheckTotalMoney and the rows are redrawn. Until setDatas runs, the totals are 0 and the
 * chosen list is empty. The confirm button dismisses the dialog whether or not the listener was
 * called.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

public class MultiPayDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Caller-supplied object kept by setTag and returned by getTag; nothing else in the dialog
	 * reads it.
	 */
	public Object mTag;

	public TextView titleText;
	public TextView titleTextTwo;
	public TextView messageText;
	public ListView listView;
	public Button confirmBtn;

	public PayItemAdapter mAdapter;

	/**
	 * Rows of bought items show unlockDrawable and unbought rows show lockDrawable; init loads
	 * both from resources and setLockImageDrawable can replace them.
	 */
	public Drawable unlockDrawable;
	public Drawable lockDrawable;


	/**
	 * Each format receives one float argument through String.format: the button format gets the
	 * selected total and the item format gets a row's price.
	 */
	public String mConfirmButtonFormat;
	public String mItemFormat;

	public OnPayConfirmListener mOnPayConfirmListener;

	/**
	 * Uses the transparent dialog style and starts with no confirm listener.
	 */
	public MultiPayDialog(Context context) {
		this(context, (OnPayConfirmListener)null);
	}

	public MultiPayDialog(Context context, int theme) {
		this(context, null, theme);
	}


    /**
     * -1 means unset. When set, it replaces the summed total whenever every item is checked and
     * none is bought; payAllMoneyCN does the same for the CN total.
     */
    public float payAllMoney = -1f;
    public float payAllMoneyCN = -1f;
    /**
     * When false, the button shows a fixed text instead of the formatted total.
     */
    public boolean isShowPayAllMoney = true;

	public MultiPayDialog(Context context, int theme, boolean isShowPayAllMoney) {
		this(context, null, theme);
        // The flag is assigned after init has already drawn the button, so it takes effect on the
        // next updateButtonText call, such as from setDatas or a row toggle.
        this.isShowPayAllMoney = isShowPayAllMoney;
	}

	public MultiPayDialog(Context context, OnPayConfirmListener onPayConfrmListener) {
		super(context, R.style.OMSMMCTransparentDialog);
		this.mOnPayConfirmListener = onPayConfrmListener;
		init(context);
	}

	public MultiPayDialog(Context context, OnPayConfirmListener onPayConfrmListener, int theme) {
		super(context, theme);
		this.mOnPayConfirmListener = onPayConfrmListener;
		init(context);
	}

	/**
	 * Every setter that touches a view relies on the lookups made here. The closing
	 * updateButtonText shows a total of 0, because no adapter exists yet.
	 */
	private void init(Context context) {
		setContentView(R.layout.oms_mmc_multi_pay_layout);
		Resources res = context.getResources();

		unlockDrawable = res.getDrawable(R.drawable.oms_mmc_pay_unlock);
		lockDrawable = res.getDrawable(R.drawable.oms_mmc_pay_lock);

		titleText = (TextView) findViewById(R.id.mmwidget_dialog_title_text);
		messageText = (TextView) findViewById(R.id.mmwidget_message_text);
		listView = (ListView) findViewById(R.id.mmwidget_multi_pay_list);
		confirmBtn = (Button) findViewById(R.id.mmwidget_multi_pay_button);
		titleTextTwo = (TextView) findViewById(R.id.oms_mmc_multi_pay_title_er);
		confirmBtn.setOnClickListener(this);

		mConfirmButtonFormat = context.getString(R.string.oms_mmc_pay_dialog_confirm);
		mItemFormat = context.getString(R.string.oms_mmc_pay_dialog_item_pay);

		updateButtonText();
	}

	private void updateButtonText() {
		float money = getCheckTotalMoney();
        if (isShowPayAllMoney) {
	            confirmBtn.setText(String.format(mConfirmButtonFormat, money));
        } else {
            confirmBtn.setText(R.string.oms_mmc_pay_dialog_goto_confirm);
        }
	}

	@Override
	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}


    public void setMessage(String message) {
        messageText.setText(message);
    }
    public void setMessage(int messageText) {
        this.messageText.setText(messageText);
    }



    public void setMessage(SpannableStringBuilder message) {
        messageText.setText(message);
    }

    public void setMessage(SpannableString message) {
        messageText.setText(message);
    }

	public void setTitleTwoVisible(boolean tag) {
		titleTextTwo.setVisibility(tag == true ? View.VISIBLE : View.GONE);
	}


	public void setTitleTwoMessage(int resId) {
		titleTextTwo.setText(resId);
	}


	/**
	 * Adds discountMoney for checked unbought items with isDisMoney set, and money for the other
	 * checked unbought items. Any unchecked or bought item clears the all-selected flag. Example:
	 * A money 10 checked, B money 20, discount 15, isDisMoney, checked gives 25; with payAllMoney
	 * 20 it returns 20; if B is bought it returns 10. An empty list keeps the flag, so the result
	 * is payAllMoney if set, else 0.
	 */
	public float getCheckTotalMoney() {
		boolean tag = true;
		float money = 0.0f;
		if(mAdapter == null) return money;
		for(MultiPayData data : mAdapter.mList) {
			if(data.isCheck && !data.isBuy) {
				if(data.isDisMoney) {
					money += data.discountMoney;
				} else {
					money += data.money;
				}
			} else {
				tag = false;
			}
		}
		if (tag) {
            if (payAllMoney != -1) {
                money = payAllMoney;
            }
		}

            return money;

	}
	/**
	 * Same walk as getCheckTotalMoney but sums moneyCN and never applies a discount; payAllMoneyCN
	 * replaces the sum only when every item is checked and unbought.
	 */
	public float getCheckTotalMoneyCN() {
		boolean tag = true;
		float money = 0.0f;
		if(mAdapter == null) return money;
		for(MultiPayData data : mAdapter.mList) {
			if(data.isCheck && !data.isBuy) {
				money += data.moneyCN;
			} else {
				tag = false;
			}
		}
		if (tag) {
			if (payAllMoneyCN != -1) {
				money = payAllMoneyCN;
			}
		}
		return money;
	}

	/**
	 * Builds a new list on each call that holds the same item objects the adapter holds, in list
	 * order.
	 */
	public List<MultiPayData> getCheckDatas() {
		List<MultiPayData> dd = new ArrayList<MultiPayDialog.MultiPayData>();
		if(mAdapter == null) return dd;
		for(MultiPayData data : mAdapter.mList) {
			if(!data.isBuy && data.isCheck) {
				dd.add(data);
			}
		}
		return dd;
	}

	/**
	 * The list is kept by reference, so later changes to the items show on the next redraw. The
	 * adapter handles both row taps and check box changes.
	 */
	public void setDatas(List<MultiPayData> list) {
		mAdapter = new PayItemAdapter(list, getContext());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(mAdapter);
		updateButtonText();
	}

	/**
	 * t2 未购买状态下的pay
	 */
	public void setPayAllMoney(float t2) {
		// The button is not refreshed here; the new value shows on the next updateButtonText call.
		this.payAllMoney = t2;
	}

    /**
     * t2 未购买状态下的pay
     */
    public void setPayAllMoneyCN(float t2) {
        this.payAllMoneyCN = t2;
    }


    /**
     * 按钮文字内容 (%s 代表将要付款的钞票)
     */
	public void setConfirmButtonFormatString(String format) {
		this.mConfirmButtonFormat = format;

		updateButtonText();
	}

	/**
	 * 设置单项的价格(%s 代表此项目的钞票)
	 */
	public void setPayItemFormatString(String format) {
		this.mItemFormat = format;
		// Before setDatas there are no rows to redraw; afterwards every visible row is rebuilt
		// with the new price format.
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setLockImageDrawable(Drawable lock, Drawable unlock) {
		// No redraw is requested, so rows already on screen keep their old icons until the list
		// next rebinds.
		this.lockDrawable = lock;
		this.unlockDrawable = unlock;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.mmwidget_multi_pay_button) {
			// The listener is skipped when nothing is selected, but the dialog closes in every
			// case.
			if(mOnPayConfirmListener != null && !getCheckDatas().isEmpty()) {
				mOnPayConfirmListener.onConfirm(getCheckDatas());
			}
			dismiss();
		}
	}

	/**
	 * An inner class, so it reads the dialog's formats, drawables and payAllMoney and calls
	 * updateButtonText when a selection changes.
	 */
	public final class PayItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		public List<MultiPayData> mList;
		public LayoutInflater inflater;

		public PayItemAdapter(List<MultiPayData> list, Context context) {
			mList = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public MultiPayData getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			MultiPayData data = getItem(position);
			// Recycled row views carry their ViewHolder in the tag, so the child lookups happen
			// only once per view.
			if(convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.oms_mmc_multi_pay_layout_item, null);
				vh.title = (TextView) convertView.findViewById(R.id.mmwidget_multi_pay_title_text);
				vh.money = (TextView) convertView.findViewById(R.id.mmwidget_multi_pay_money_text);
				vh.discountMoney = (TextView) convertView.findViewById(R.id.mmwidget_multi_pay_discount_money_text);
				vh.check = (CheckBox) convertView.findViewById(R.id.mmwidget_multi_pay_checkbox);
				vh.lock = (ImageView) convertView.findViewById(R.id.mmwidget_multi_pay_flag_img);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

            vh.title.setText(data.title);
            vh.money.setText(String.format(mItemFormat, data.money));
            if (data.isShowMoney) {
                vh.money.setVisibility(View.VISIBLE);
            } else {
                vh.money.setVisibility(View.GONE);
            }

            if (data.isBuy) {
                vh.lock.setImageDrawable(unlockDrawable);
                // The listener is detached before setChecked so that a listener left on a recycled
                // view cannot write to another item's isCheck.
                vh.check.setOnCheckedChangeListener(null);
                vh.check.setChecked(false);
                vh.check.setEnabled(false);
                vh.check.setVisibility(View.INVISIBLE);

                vh.title.setEnabled(false);
                vh.money.setEnabled(false);
                convertView.setEnabled(false);
                vh.discountMoney.setVisibility(View.GONE);
                // setFlags replaces every paint flag, which removes any strike-through left by a
                // discounted row that used this view before.
                vh.money.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            } else {
                vh.lock.setImageDrawable(lockDrawable);
                vh.check.setOnCheckedChangeListener(null);
                vh.check.setChecked(data.isCheck);
                // The listener stores the new state on this row's item, refreshes the total and
                // redraws all rows, because a row's discount display depends on the total.
                vh.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        data.isCheck = isChecked;
                        updateButtonText();

                        notifyDataSetChanged();
                    }
                });
                vh.check.setEnabled(true);
                vh.check.setVisibility(View.VISIBLE);

                vh.title.setEnabled(true);
                vh.money.setEnabled(true);
                convertView.setEnabled(true);

                // The discount is shown when the selected total equals payAllMoney or the item is
                // marked isDisMoney. Example: payAllMoney 20 with all items selected for a total
                // of 20 shows each unbought row's discount price and strikes through its original
                // price.
                if(getCheckTotalMoney() == payAllMoney || data.isDisMoney) {
						// A discountMoney of -1 means the item has no discount price, so only the
						// plain price is shown.
						if (data.discountMoney != -1f) {
							vh.discountMoney.setText(String.format(mItemFormat, data.discountMoney));
							vh.discountMoney.setVisibility(View.VISIBLE);
							vh.money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
						} else {
							vh.discountMoney.setVisibility(View.GONE);
							vh.money.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
						}


				}else {
					vh.discountMoney.setVisibility(View.GONE);
					vh.money.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
				}
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MultiPayData data = getItem(position);
			// Taps on bought rows do nothing. Other taps invert isCheck, which has the same effect
			// as pressing the check box.
			if(data.isBuy) return;

			data.isCheck = !data.isCheck;
			notifyDataSetChanged();
			updateButtonText();
		}

		public class ViewHolder {
			public ImageView lock;
			public TextView title;
			public TextView money;
			public TextView discountMoney;
			public CheckBox check;
		}
	}

	public void setOnPayConfirmListener(OnPayConfirmListener listener) {
		this.mOnPayConfirmListener = listener;
	}

	/**
	 * Checks isCheck on every item, bought ones included. A bought item keeps whatever isCheck it
	 * was given (default true), because the adapter only unchecks its view.
	 */
	public boolean isNotCheck() {
		if(mAdapter == null) return true;

		for(MultiPayData data : mAdapter.mList) {
			if(data.isCheck) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否选中全部项目
	 */
	public boolean isCheckAll() {
		// Bought items are skipped, so a list of only bought items, or an empty list, returns
		// true; without an adapter it returns false.
		if(mAdapter == null) return false;
		for(MultiPayData data : mAdapter.mList) {
			if(data.isBuy || data.isCheck) {
				continue;
			}
			return false;
		}
		return true;
	}
	/**
	 * Called from the confirm button with the checked unbought items, and only when there is at
	 * least one.
	 */
	public static interface OnPayConfirmListener {
		public void onConfirm(List<MultiPayData> data);
	}

	/**
	 * isCheck starts true, so every unbought item begins selected. A discount value of -1 means no
	 * discount price.
	 */
	public static class MultiPayData {
		//标题
		public String title;
		//钞票
		public float money;
		//折扣价格
		public float discountMoney = -1;
		//人民币价格
		public float moneyCN;
		public float discountMoneyCN = -1;
		//是否购买
		public boolean isBuy = false;
		//是否选中
		public boolean isCheck = true;
        /**
         * When true, the total uses discountMoney for this item and its row shows the discount
         * price.
         */
        public boolean isDisMoney = false;

		/**
		 * Caller payload handed back through the confirm listener's items; the dialog never reads
		 * it.
		 */
		public Object temp;

        /**
         * Hides only the original price text of the row.
         */
        public boolean isShowMoney = true;

        public MultiPayData(String title, float money, float discountMoney, boolean isBuy, Object temp, boolean isDisMoney, boolean isShowMoney) {
            this.title = title;
            this.discountMoney = discountMoney;
            this.money = money;
            this.isBuy = isBuy;
            this.temp = temp;
            this.isDisMoney = isDisMoney;
            this.isShowMoney = isShowMoney;
        }

		public MultiPayData(String title, float money, float discountMoney, boolean isBuy, Object temp, boolean isDisMoney) {
			this.title = title;
			this.discountMoney = discountMoney;
			this.money = money;
			this.isBuy = isBuy;
			this.temp = temp;
			this.isDisMoney = isDisMoney;
		}

		public MultiPayData(String title, float money, float discountMoney, boolean isBuy, Object temp) {
			this.title = title;
			this.discountMoney = discountMoney;
			this.money = money;
			this.isBuy = isBuy;
			this.temp = temp;
		}

		/**
		 * Leaves discountMoney at -1 and isDisMoney false, so this item never shows a discount.
		 */
		public MultiPayData(String title, float money, boolean isBuy, Object temp) {
			this.title = title;
			this.money = money;
			this.isBuy = isBuy;
			this.temp = temp;
		}

		public float getMoney() {
			return money;
		}

		public void setMoney(float money) {
			this.money = money;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public float getDiscountMoney() {
			return discountMoney;
		}

		public boolean isBuy() { return isBuy; }

		public boolean isDisMoney() { return isDisMoney; }

		public void setDiscountMoney(float discountMoney) {
			this.discountMoney = discountMoney;
		}

		public void setBuy(boolean isBuy) {
			this.isBuy = isBuy;
		}

		public void setDisMoney(boolean disMoney) { isDisMoney = disMoney; }

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

		public Object getTemp() {
			return temp;
		}

		public void setTemp(Object temp) {
			this.temp = temp;
		}

		public float getMoneyCN() {
			return moneyCN;
		}

		public void setMoneyCN(float moneyCN) {
			this.moneyCN = moneyCN;
		}

		public float getDiscountMoneyCN() {
			return discountMoneyCN;
		}

		public void setDiscountMoneyCN(float discountMoneyCN) {
			this.discountMoneyCN = discountMoneyCN;
		}

        public boolean isShowMoney() {
            return isShowMoney;
        }

        public void setShowMoney(boolean showMoney) {
            isShowMoney = showMoney;
        }
    }

	/**
	 * Stores the object on the dialog itself, separate from any view tag.
	 */
	public void setTag(Object tag) {
		this.mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}
}
