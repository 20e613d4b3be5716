/*
 * Feeds a ListView of payment channels, drawing each row with either the normal or the special
 * item layout and reporting taps back to a caller. setData replaces the rows, the pay mode and the
 * selection listener together, then refreshes the list. getItemViewType picks layout 0 or 1 for a
 * row from the pay mode and that row's channel. getView inflates and caches views per layout in a
 * ViewHolder, then fills icons, names, balance, discount and unit texts according to the row's pay
 * type. It reads the account name and balance from IpayAccountApi and the unit from
 * PreferenceStore. Each bound row gets an ItemClickListener that hands its PayChannel to the
 * listener stored by setData.
 */
package com.fentenix.ui.paytype;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择支付方式listview数据适配器
 * 
 */
public class PayTypeAdapter extends BaseAdapter
{
    private static final String logTag = PayTypeAdapter.class.getSimpleName();
    private Context context;
    /**
     * Adapter-owned list of rows. setData clears and refills this same instance rather than
     * keeping the caller's list, so later changes to the caller's list do not reach the adapter
     * until the next setData.
     */
    private List<PayChannel> items = new ArrayList<PayChannel>();
    private boolean enableSpecial = false;
    /**
     * Holder for whichever row getView is handling at the moment; getView reassigns it at the
     * start of every call, so it carries nothing from one row to the next.
     */
    private ViewHolder holder;

    /**
     * Rows stay empty, and getCount returns 0, until setData is called.
     */
    public PayTypeAdapter(Context context, boolean enableSpecial)
    {
        this.context = context;
        this.enableSpecial = enableSpecial;
       
    }

    /**
     * Chooses which layout rule getItemViewType applies; it stays 0 until setData is first called.
     */
    private int payMode;
    /**
     * Package-private so ItemClickListener can read it at click time; while it is null, taps on
     * rows are ignored.
     */
    OnPayTypeSelectedListener listener;
    
    /**
     * Replaces rows, pay mode and listener in one step. A null list returns at once and leaves all
     * three as they were, while an empty list clears the rows.
     */
    public final void setData(List<PayChannel> items, int payMode, OnPayTypeSelectedListener listener)
    {
        if (items == null)
        {
            return ;
        }

        Logger.debug(payMode + " " + items.size());

        this.listener = listener;
        this.payMode = payMode;
        // Clearing and then adding keeps the same list instance. notifyDataSetChanged then makes
        // the ListView query getCount and getView again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * This must cover every value getItemViewType can return, which is 0 or 1. ListView keeps
     * recycled views apart by type, so returning 2 or more there would break recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // ArrayList.get throws IndexOutOfBoundsException for any position outside 0..getCount()-1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id, so the same channel can get a different id after setData
        // reorders the rows.
        return position;
    }
    
    /**
     * Returns 1 for the special layout and 0 for the normal one. Modes 0 and 4 pick bound channels
     * of pay type 15. Mode 1 picks only the first row. Mode 2 picks a bound type-15 channel only
     * at position 0 or 1. Mode 3 picks the first row plus any bound type-15 channel. Any other
     * mode gives 0 for every row. For example, in mode 2 a bound type-15 channel at position 2 is
     * drawn with the normal layout.
     */
    @Override
    public int getItemViewType(int position)
    {
       
        switch(payMode)
        {
              case 0:
                if(items.get(position).payType == 15 && items.get(position).isBound())
                    return 1;
                break;
              case 1:
                if(position == 0)
                    return 1;
                break;
              case 2:
                if(1 >= position && items.get(position).payType == 15 && items.get(position).isBound())
                    return 1;
                break;
              case 3:
                if(position == 0 || (items.get(position).payType == 15 && items.get(position).isBound()))
                    return 1;
                break;
              case 4:
                if(items.get(position).payType == 15 && items.get(position).isBound())
                    return 1;
                break;
        }

        return 0;
    }


    /**
     * Builds or recycles the row view for this row's type, then binds the PayChannel at this
     * position. ListView only passes back a convertView of the same view type, so a recycled
     * holder has the fields that its type's layout filled in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Logger.debug("getView...");
        int type = getItemViewType(position);

        // For a new view, inflate the layout for this type and look up its children once by
        // resource name through ResourceUtil. The views found are kept in a fresh ViewHolder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            switch (type)
            {
            case 0:
            {
                // Because the parent passed to inflate is null, the layout params of the layout
                // root are dropped.
                convertView = LayoutInflater
                        .from(context)
                        .inflate(
                                ResourceUtil.getLayoutId(context, "aipay_pay_type_normal_item_v"),
                                null);
                holder.iconImage = (ImageView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "iv_paytype_icon_aipay"));
                holder.paytypeNameText = (TextView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "tv_paytype_name_aipay"));
                holder.attrIcon = (ImageView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "iv_paytype_atrr_aipay"));
                holder.aibeiLayout = (LinearLayout) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "ll_aibei_info_aipay"));
                holder.nameText = (TextView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "tv_name_aipay"));
                holder.balanceText = (TextView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "tv_balance_aipay"));
                holder.arrowIcon = (ImageView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "iv_arrow_aipay"));
                holder.moreArrowIcon = (ImageView) convertView
                        .findViewById(ResourceUtil.getId(context, "iv_more_arrow_aipay"));
                holder.discountText = (TextView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "tv_discount_aipay"));
                holder.itemLayout = (RelativeLayout) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "rl_normal_item_aipay"));
                holder.nameLayout = (LinearLayout) convertView
                        .findViewById(ResourceUtil.getId(context, "ll_name_aipay"));
                holder.unitText = (TextView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "tv_unit_aipay"));
                holder.illustrationText = (TextView) convertView
                        .findViewById(ResourceUtil.getId(context, "tv_illustration_aipay"));
                holder.morePaytypeText = (TextView) convertView
                        .findViewById(ResourceUtil.getId(context, "tv_more_paytype_aipay"));
                holder.paytypeNameLayout = (LinearLayout) convertView
                        .findViewById(ResourceUtil.getId(context, "ll_paytype_name_aipay"));
                holder.ellipsisText = (TextView)convertView.findViewById(ResourceUtil.getId(context, "tv_ellipsis_aipay"));
                holder.recommendIcon = (ImageView)convertView.findViewById(ResourceUtil.getId(context,"iv_recmd_aipay"));				
                // Normal rows get one fixed background here; special rows instead get their
                // background per pay type while binding.
                holder.itemLayout.setBackgroundResource(com.fentenix.ui.util.ResourceUtil
                        .getDrawableId(context, "aipay_account_selector"));
                break;
            }
            case 1:
            {
                // The special layout fills only some holder fields. attrIcon, arrowIcon,
                // moreArrowIcon, recommendIcon, ellipsisText, illustrationText, morePaytypeText
                // and paytypeNameLayout stay null in type-1 holders, so the type-1 binding code
                // must not touch them.
                convertView = LayoutInflater
                        .from(context)
                        .inflate(
                                ResourceUtil.getLayoutId(context, "aipay_pay_type_special_item_v"),
                                null);
                holder.iconImage = (ImageView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "iv_paytype_icon_aipay"));
                holder.aibeiLayout = (LinearLayout) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "ll_aibei_aipay"));
                holder.nameLayout = (LinearLayout) convertView
                        .findViewById(ResourceUtil.getId(context, "ll_name_aipay"));
                holder.nameText = (TextView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "tv_name_aipay"));
                holder.balanceText = (TextView) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "tv_balance_aipay"));
                holder.paytypeNameText = (TextView) convertView.findViewById(ResourceUtil.getId(
                        context, "tv_paytype_aipay"));
                holder.discountText = (TextView) convertView.findViewById(com.fentenix.ui.util.ResourceUtil
                        .getId(context, "tv_discount_aipay"));
                holder.bankLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getId(
                        context, "ll_bank_aipay"));
                holder.bankNameText = (TextView) convertView.findViewById(ResourceUtil.getId(
                        context, "tv_bankname_aipay"));
                holder.lastNoText = (TextView) convertView.findViewById(ResourceUtil.getId(
                        context, "tv_lastno_aipay"));
                holder.payText = (TextView) convertView.findViewById(ResourceUtil.getId(context,
                        "tv_pay_aipay"));
                holder.itemLayout = (RelativeLayout) convertView
                        .findViewById(com.fentenix.ui.util.ResourceUtil
                                .getId(context, "rl_special_item_aipay"));
                holder.unitText = (TextView) convertView.findViewById(com.fentenix.ui.util.ResourceUtil.getId(context, "tv_unit_aipay"));
                break;
            }

            }
            // The tag lets a recycled view hand back its holder without repeating the findViewById
            // lookups.
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position <= items.size())
        {
            final PayChannel item = items.get(position);
            int paytype = item.payType;

            switch (type)
            {
            case 0:
            {
                // Each listed pay type sets the attribute icon, the arrow, the more-arrow, the
                // recommend icon and the account block explicitly, because a recycled row still
                // shows the previous row's state. Pay types not listed here change none of these
                // views.
                switch (paytype)
                {

                // Types 1 and 20 share one icon and are the only normal rows that show the
                // attribute icon.
                case 1:
                case 20:
                    holder.aibeiLayout.setVisibility(View.GONE);
                    holder.attrIcon.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.moreArrowIcon.setVisibility(View.GONE);
                    holder.recommendIcon.setVisibility(View.GONE);
                    holder.iconImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_alipay"));
                    holder.attrIcon.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_ali_fast"));
                    break;
                case 9:
                case 21:
                    holder.aibeiLayout.setVisibility(View.GONE);
                    holder.attrIcon.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.moreArrowIcon.setVisibility(View.GONE);
                    holder.recommendIcon.setVisibility(View.GONE);
                    holder.iconImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_tenxun"));
                    break;
                // Type 7 shows the account block with the balance divided by 10 as a BigDecimal;
                // for example, a balance of 125 displays as 12.5. Division by 10 always gives an
                // exact result, so calling divide without a rounding mode cannot throw here.
                case 7:
                 
                    holder.aibeiLayout.setVisibility(View.VISIBLE);
                    holder.attrIcon.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.moreArrowIcon.setVisibility(View.GONE);
                    holder.recommendIcon.setVisibility(View.GONE);
                    holder.balanceText.setText(new  BigDecimal(IpayAccountApi.getInstance().mBalance).divide(new BigDecimal(10)).toString());
                    holder.iconImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_aibei"));
                    break;
                // Types 15 and 22 use the same bank icon, but only 15 shows the recommend icon.
                case 15:
                    holder.aibeiLayout.setVisibility(View.GONE);
                    holder.attrIcon.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.moreArrowIcon.setVisibility(View.GONE);
                    holder.recommendIcon.setVisibility(View.VISIBLE);
                    holder.iconImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_bank"));
                    break;
                case 22:
                    holder.aibeiLayout.setVisibility(View.GONE);
                    holder.attrIcon.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.moreArrowIcon.setVisibility(View.GONE);
                    holder.recommendIcon.setVisibility(View.GONE);
                    holder.iconImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_bank"));
                    break;
                case 8:
                    holder.aibeiLayout.setVisibility(View.GONE);
                    holder.attrIcon.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.moreArrowIcon.setVisibility(View.GONE);
                    holder.recommendIcon.setVisibility(View.GONE);
                    holder.iconImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_dianka"));
                    break;
                case 2:
                    holder.aibeiLayout.setVisibility(View.GONE);
                    holder.attrIcon.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.moreArrowIcon.setVisibility(View.GONE);
                    holder.recommendIcon.setVisibility(View.GONE);
                    holder.iconImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_cellphone"));
                    break;
                // In the type-0 row the more-arrow takes the place of the normal arrow.
                case 0:
                    holder.aibeiLayout.setVisibility(View.GONE);
                    holder.attrIcon.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.GONE);
                    holder.moreArrowIcon.setVisibility(View.VISIBLE);
                    holder.recommendIcon.setVisibility(View.GONE);
                    holder.iconImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "aipay_more"));
                    break;

                }
                // Every normal row except type 7 shows the label that PayChannel.labels holds for
                // its pay type.
                if (7 != paytype)
                {
                    holder.illustrationText.setVisibility(View.VISIBLE);
                    holder.illustrationText.setText(PayChannel.labels.get(paytype));
                    
                }else{
                    holder.illustrationText.setVisibility(View.GONE);
                }
                // In the type-0 row the more text takes the place of the name block.
                if (paytype == 0)
                {
                    holder.morePaytypeText.setVisibility(View.VISIBLE);
                    holder.paytypeNameLayout.setVisibility(View.GONE);
                } else {
                    holder.morePaytypeText.setVisibility(View.GONE);
                    holder.paytypeNameLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Only pay types 7 and 15 are bound here. Rows with any other pay type keep the
            // visibility and background their views already had.
            case 1:
            {
                switch (paytype)
                {
                case 7:
                    holder.aibeiLayout.setVisibility(View.VISIBLE);
                    holder.payText.setVisibility(View.VISIBLE);
                    holder.bankLayout.setVisibility(View.GONE);
                    holder.nameText.setText(IpayAccountApi.getInstance().mUserName);
                    // Amount due for this channel at the current pricing. It is shown divided by
                    // 10 with the configured unit: a needPrice of 60 with the default unit formats
                    // the aipay_aibei_need_pay string with "6" and "币".
                    int needPrice = PayDispatcher.computeChargeWithQuantity(
                            item,
                            MyApplication.getInstance().mPricingMessageResponse
                                    .getCurrentPricing());
                    holder.balanceText.setText(new BigDecimal(IpayAccountApi.getInstance().mBalance).divide(new BigDecimal(10)).toString());
                    
                    holder.iconImage.setImageResource(com.fentenix.ui.util.ResourceUtil.getDrawableId(
                            context, "aipay_spcial_aibei"));
                    holder.payText.setText(context.getString(ResourceUtil.getStringId(context,
                            "aipay_aibei_need_pay"), new BigDecimal(needPrice).divide(new BigDecimal(10)).toString(),  new PreferenceStore(context).getString("yingyongdou_unit", "币")));
                    holder.itemLayout.setBackgroundResource(com.fentenix.ui.util.ResourceUtil
                            .getDrawableId(context, "aipay_aibei_item_bg_selector"));
                    break;
                case 15:
                {
                    holder.aibeiLayout.setVisibility(View.GONE);
                    holder.payText.setVisibility(View.GONE);
                    holder.bankLayout.setVisibility(View.VISIBLE);
                    holder.bankNameText.setText(item.getBankName());
                    // Only the card tail is shown, after three masked groups of digits.
                    holder.lastNoText.setText("**** **** **** " + item.getCardTail());
                    holder.iconImage.setImageResource(com.fentenix.ui.util.ResourceUtil.getDrawableId(
                            context, "aipay_special_bank"));
                    holder.itemLayout.setBackgroundResource(com.fentenix.ui.util.ResourceUtil
                            .getDrawableId(context, "aipay_bank_item_bg_selector"));
                    // Cleared here, and skipped by the name assignment below, so a special bank
                    // row shows no channel name.
                    holder.paytypeNameText.setText("");
                    break;
                }
                }
                break;
            }
            }

            // Sets the channel name on every row except a special type-15 row. This runs before
            // the type-7 block so that block can replace the name on special rows.
            if (15 != paytype || type != 1)
            {
                holder.paytypeNameText.setText(item.name);
            }

            // A type-7 row shows the account name if there is one. With no name, a special row
            // keeps the space of the name block (INVISIBLE) while a normal row collapses it
            // (GONE).
            if (7 == paytype)
            {
                if (TextUtils.isEmpty(IpayAccountApi.getInstance().mUserName))
                {
                    if (type == 1)
                    {
                        holder.nameLayout.setVisibility(View.INVISIBLE);
                    } else
                    {
                        holder.nameLayout.setVisibility(View.GONE);
                    }
                } else
                {
                    holder.nameText.setText(IpayAccountApi.getInstance().mUserName);
                    holder.nameLayout.setVisibility(View.VISIBLE);
                    // Only the normal layout has ellipsisText. It is shown when the name is longer
                    // than 10 characters, for example an 11-character name.
                    if(type == 0)
                    {
                        if(IpayAccountApi.getInstance().mUserName.length() > 10)
                        {
                            holder.ellipsisText.setVisibility(View.VISIBLE);
                        } else {
                            holder.ellipsisText.setVisibility(View.GONE);
                        }
                    }
                }
                
                // Unit text comes from preferences under "yingyongdou_unit", falls back to "币",
                // and is shown after a leading space.
                holder.unitText.setText(" " + new PreferenceStore(context).getString("yingyongdou_unit", "币"));
                if (type == 1)
                {
                    holder.paytypeNameText.setText(ResourceUtil.getString(context,
                            "aipay_pay"));
                }
            }

            // A discount is shown only for values 1 to 99. Below 10 it gets a "0." prefix, so 5
            // gives "0.5折". A multiple of 10 is divided by 10, so 30 gives "3折". Any other value
            // is printed as it is, so 35 gives "35折".
            if(item.discount > 0 && item.discount < 100)
            {
                holder.discountText.setVisibility(View.VISIBLE);
                if(item.discount < 10)
                    holder.discountText.setText("0." + item.discount + "折");
                else{
                    if(item.discount % 10 == 0)
                        holder.discountText.setText(item.discount / 10  + "折");
                    else
                        holder.discountText.setText(item.discount  + "折");
                }
                   
            } else {
                holder.discountText.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, so a recycled row reports the item it
            // shows now and not the one it was created for.
            holder.itemLayout.setOnClickListener(new ItemClickListener(this, item));
        }
        return convertView;

    }
    
   

    /**
     * Cache of one row's child views. Type-0 holders leave payText, bankLayout, bankNameText and
     * lastNoText null.
     */
    public final class ViewHolder
    {
    	public TextView discountText;
        public ImageView iconImage;
        public ImageView attrIcon;
        public ImageView arrowIcon;
        public ImageView moreArrowIcon;
        public ImageView recommendIcon;
        public TextView ellipsisText;
        public TextView paytypeNameText;
        public LinearLayout aibeiLayout;
        public TextView nameText;
        public TextView balanceText;
        public RelativeLayout itemLayout;
        public LinearLayout nameLayout;
        public TextView payText;
        public LinearLayout bankLayout;
        public TextView bankNameText;
        public TextView lastNoText;
        public TextView unitText;
        public TextView illustrationText;
        public LinearLayout paytypeNameLayout;
        public TextView morePaytypeText;
        
    }

    /**
     * Receives the PayChannel of a tapped row; ItemClickListener calls it from the view's onClick,
     * which runs on the UI thread.
     */
    public static interface OnPayTypeSelectedListener
    {
        public void onSelect(PayChannel item);
    }

}
