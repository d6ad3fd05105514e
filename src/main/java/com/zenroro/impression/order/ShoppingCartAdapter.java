/*
 * Drives a flat cart list of ShoppingCartInfo rows. Each row view is inflated once and then reused
 * through a holder stored in its tag. Binding fills the text and the type label from the row's
 * cart record. It then attaches delete, plus, minus and select handlers that change the backing
 * list in place and call countTotalPrice. countTotalPrice rewrites the formatted total and the
 * select-all box that the caller passed in. Deletion asks for confirmation, sends a GET request
 * and removes the row only when the server answers with the success code. setSelect and
 * getCheckedCount let the host screen drive select-all and test for at least one selection.
 */
package com.zenroro.impression.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.ShoppingCartInfo;

import java.text.DecimalFormat;
import java.util.List;

/*购物车适配器，可以进行购物车商品的管理
*/

public class ShoppingCartAdapter extends BaseAdapter {
    /**
     * Backing rows, kept by reference. Deletions and quantity or selection changes mutate this
     * list directly.
     */
    private List<ShoppingCartInfo> list;
    private Context mContext;
    /**
     * Owned by the host screen and only written here. It is set to checked exactly when every row
     * is selected.
     */
    private CheckBox selectedAll;
    private TextView tv_totalPrice;
    private LayoutInflater inflater;

    public ShoppingCartAdapter(Context context, List<ShoppingCartInfo> list, CheckBox selectedAll, TextView tv_totalPrice) {
        super();
        this.list = list;
        mContext = context;
        this.tv_totalPrice = tv_totalPrice;
        this.selectedAll = selectedAll;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShoppingCartInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a row is deleted.
        return position;
    }

    /**
     * Caches the row's child views in the inflated view's tag so that recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        public TextView tv_goodName; //商品的名字
        public TextView tv_type;	//商品的类型：照片冲印，个性礼品，相册相框，套系定制，印象商城
        public TextView tv_size;	//商品的尺寸
        public TextView tv_color;	//商品的颜色
        public TextView tv_price;	//商品的价格
        public TextView tv_pic_tip; //是否有照片的提示
        public TextView tv_num;		//商品的数量
        public ImageView iv_image;	//前面的图片
        public ImageView iv_delete;	//商品的删除
        public ImageView iv_jia;	//商品的加的设置
        public ImageView iv_jian;	//商品的减的设置
        public CheckBox cb_select;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shoppingcart_type, null);
            holder.tv_goodName = (TextView) convertView .findViewById(R.id.tv_goodName);
            holder.tv_type = (TextView) convertView .findViewById(R.id.tv_type);
            holder.tv_size = (TextView) convertView .findViewById(R.id.tv_size);
            holder.tv_color = (TextView) convertView .findViewById(R.id.tv_color);
            holder.tv_price = (TextView) convertView .findViewById(R.id.tv_price);
            holder.tv_pic_tip = (TextView) convertView.findViewById(R.id.tv_pic_tip);
            holder.tv_num = (TextView) convertView.findViewById(R.id.item_lv_child_count);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);
            holder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
            holder.cb_select = (CheckBox) convertView .findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //加载图片
        BitmapHelp1.displayLocalImg(mContext, holder.iv_image, "/aiyx/"+list.get(position).cart.aibimgurl);

          setValue(holder, position);	//设置适配器的值
        holder.cb_select.setChecked(list.get(position).isChecked);

        //删除
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("确定要删除吗？");
                builder.setNegativeButton(" 取消 ", null);
                builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is final and captured, so the row deleted is whichever row sits
                        // at that index when the user confirms.
                        delete(list.get(position));
                    }
                });
                builder.create().show();
            }
        });

        // Final copy of the holder so that the anonymous listeners below can reach its count view.
        final ViewHolder holder1 = holder;
        //+
        holder.iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap raises aicordernum by one with no upper bound, shows the new value and
                // recounts the whole list.
                list.get(position).cart.aicordernum++;
                holder1.tv_num.setText(String.valueOf(list.get(position).cart.aicordernum));
                countTotalPrice();
            }
        });
        //-
        holder.iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity has a floor of 1. At 1 a toast is shown and nothing changes.
                if(list.get(position).cart.aicordernum > 1){
                    list.get(position).cart.aicordernum--;
                    holder1.tv_num.setText(String.valueOf(list.get(position).cart.aicordernum));
                    countTotalPrice();
                }else{
                    ToastUtil.show(mContext, "数量不能小于1");
                }
            }
        });

        holder.cb_select.setChecked(list.get(position).isChecked);
        // This is a click listener only, so setChecked during binding does not fire it. A user tap
        // copies the box state into the row and recounts.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).isChecked = ((CheckBox) v).isChecked();
                countTotalPrice();
            }
        });
        return convertView;
    }


    //购物车的删除
    private void delete(final ShoppingCartInfo toBeDeleted) {
        RequestParams params = new RequestParams();
        // The row's id and the user's token are sent as query parameters.
        params.addQueryStringParameter("id", toBeDeleted.id);
        params.addQueryStringParameter("token", MyApplication.userInfo.token);
        HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=cartdel"), params, new HttpRequestAdapter<GsonObjModel<String>>(){

            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
                // Only "10000" removes the row. Other codes keep the row and show the server's
                // message.
                if("10000".equals(result.code)){
                    // Removing the row before notifyDataSetChanged lets getCount shrink.
                    // countTotalPrice then recomputes without the row, and it may now check
                    // select-all if all remaining rows are selected.
                    list.remove(toBeDeleted);
                    notifyDataSetChanged();
                    countTotalPrice();
                }else{
                    ToastUtil.show(mContext, result.message);
                }
                super.onHttpCodeIsSuccess(result);
            }

            @Override
            public void onHttpCodeIsError(BaseModel result) {
                ToastUtil.show(mContext, result.message);
                super.onHttpCodeIsError(result);
            }
        });
    }

    //设置商品的类型，，也就是设置数据
    private void setValue(ViewHolder holder, int position) {
        holder.tv_size.setText(list.get(position).size);
        holder.tv_color.setText(list.get(position).color);
        holder.tv_goodName.setText(list.get(position).cart.aibgoodname);
        holder.tv_price.setText(list.get(position).cart.aibprice + "元");
        holder.tv_num.setText(String.valueOf(list.get(position).cart.aicordernum));
        String typeVal = "";
        // Cleared first because a recycled row may still show a photo hint from an earlier item.
        // Only types 2 and 3 set the hint again.
        holder.tv_pic_tip.setText("");
        // typecart values 1 to 5 each map to a fixed label. Any other value leaves the label
        // empty, which shows just "类型：".
        if(1 == list.get(position).typecart){
            typeVal = "照片冲印";
        }else if(2 == list.get(position).typecart){
            typeVal = "个性礼品";
            // A null or empty text field means no photo is attached and shows the no-photo hint.
            // Any other value counts as having a photo.
            if(list.get(position).text == null || "".equals(list.get(position).text)){
                holder.tv_pic_tip.setText("（无照片）");
            }else{
                holder.tv_pic_tip.setText("（有照片）");
            }
        }else if(3 == list.get(position).typecart){
            typeVal = "相册相框";
            if(list.get(position).text == null || "".equals(list.get(position).text)){
                holder.tv_pic_tip.setText("（无照片）");
            }else{
                holder.tv_pic_tip.setText("（有照片）");
            }
        }else if(4 == list.get(position).typecart){
            typeVal = "套系定制";
        }else if(5 == list.get(position).typecart){
            typeVal = "印象商城";
        }
        holder.tv_type.setText("类型：" + typeVal);
    }

    //设置是否全选
    public void setSelect(boolean isChecked) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isChecked = isChecked;
        }
        // The refresh redraws each row's box from the new flags. The recount then updates the
        // total and the select-all box.
        notifyDataSetChanged();
        countTotalPrice();
    }

    //计算总价格
    public void countTotalPrice() {
        int selectedNum = 0;
        int totalNum = 0;
        double totalPrice = 0;

        for (int i = 0; i < list.size(); i++) {
            totalNum++;
            if (list.get(i).isChecked) {
                selectedNum++;
                double price = list.get(i).cart.aibprice;
                totalPrice += price * list.get(i).cart.aicordernum;
            }
        }
        // An empty list gives 0 == 0, so select-all is checked even when the cart has nothing in
        // it.
        if(selectedNum == totalNum){
            selectedAll.setChecked(true);
        }else{
            selectedAll.setChecked(false);
        }

        //填充总价的数目
        String totalPriceVal = new DecimalFormat("0.00").format(totalPrice);
        tv_totalPrice.setText("￥" + totalPriceVal);
    }

    /**
     * Counts rows whose isChecked flag is set, and returns 0 for an empty list.
     */
    public int getCheckedCount(){
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isChecked){
                num++;
            }
        }
        return num;
    }

}
