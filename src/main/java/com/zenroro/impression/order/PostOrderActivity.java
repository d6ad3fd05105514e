/*
 * Confirms and submits a goods order built from cart items. The Intent's ShoppingCartInfo list is
 * filtered to its checked entries, which are listed in a ListView sized to show every row and
 * priced with a fee added. The default address is fetched in the background and can be replaced
 * through ChooseAddressActivity. On submit, the selected items are serialized into a JSON array
 * string and POSTed with the price, fee, address id and note, and a successful reply closes this
 * screen and opens ChoosePayActivity. selectedInfos, addressId, totalPriceVal and yunfeiVal are
 * the state the setup steps fill and submitOrder reads.
 */
package com.zenroro.impression.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.ChooseAddressActivity;
import com.zenroro.impression.bean.OrderSucessInfo;
import com.zenroro.impression.bean.ShoppingCartInfo;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.modle.AppInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品下单
 */
public class PostOrderActivity extends BaseTitleActivity
{

  private LinearLayout harvestaddress;
  
  private LinearLayout ll_address_container;
  
  private TextView submit;
  private TextView tv_name;
  private TextView yunfei;
  private TextView number;
  private TextView productPrice;
  private TextView tv_totalPrice;
  private TextView tv_mobile;
  private TextView tv_address;
  /**
   * Stays null until the default-address reply or the picker fills it. Submission is refused while
   * it is null or empty.
   */
  private String addressId;
  private LinearLayout ll_no_address_tip;

  private List<ShoppingCartInfo> infos;

  /**
   * Holds only the entries that were checked in the passed list. It is both the adapter's data and
   * the source of the order JSON.
   */
  private List<ShoppingCartInfo> selectedInfos = new ArrayList<ShoppingCartInfo>();

  private CheckBox cb_selectAll;

  private ListView mListView;

  private EditText tv_beizhu;
  
  /**
   * countTotalPrice sets totalPriceVal and yunfeiVal. submitOrder sends totalPriceVal as "money"
   * via String.valueOf and yunfeiVal as "freight".
   */
  private double totalPriceVal;
  private String productVal;
  private String yunfeiVal;

  private MyAdapter adapter;

  /**
   * The address picker's result is accepted only for request code 13 with result code 31.
   */
  private static final int CHOOSE_ADDRESS = 13;
  private static final int CHOOSE_ADDRESS_SUCCESS = 31;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_postorder);
    tv_title.setText("确认订单");
    initView();
    setListener();
    getDefaultAddress();
    // setUpListView runs after initView because countTotalPrice writes to views found there.
    setUpListView();
  }

  private void setUpListView() {
    infos = (List<ShoppingCartInfo>)getIntent().getSerializableExtra("shoppingCartInfos");
    // Without the extra, nothing is listed, totalPriceVal stays 0 and yunfeiVal stays null.
    if (infos != null) {
      for (int i = 0; i < infos.size(); i++) {
        if (infos.get(i).isChecked) {
          selectedInfos.add(infos.get(i));
        }
      }
      countTotalPrice(selectedInfos);
      mListView = (ListView)findViewById(R.id.postorder_listView);
      adapter = new MyAdapter(this, selectedInfos,R.layout.item_product_list_for_post_order);
      mListView.setAdapter(adapter);
      // Runs after the adapter is set, because it measures the adapter's rows to give the list a
      // height that covers every selected row.
      setListViewHeight(mListView);
    }
  }

  private void setListener() {
    submit.setOnClickListener(this);
    harvestaddress.setOnClickListener(this);
    cb_selectAll.setOnClickListener(this);

  }

  private void initView() {

    ll_address_container = (LinearLayout)findViewById(R.id.address_container);
    ll_no_address_tip = (LinearLayout)findViewById(R.id.no_address_tip);
    
    tv_beizhu = (EditText)findViewById(R.id.edt_beizhu);

    cb_selectAll = (CheckBox)findViewById(R.id.cb_selectAll);

    yunfei = (TextView)findViewById(R.id.tv_yunfei);

    tv_name = (TextView)findViewById(R.id.postorder_people_name);
    tv_mobile = (TextView)findViewById(R.id.postorder_people_phone);
    tv_address = (TextView)findViewById(R.id.postorder_addressname);
    harvestaddress = (LinearLayout)findViewById(R.id.postorder_harvestaddress);
    number = (TextView)findViewById(R.id.postorder_count);
    
    tv_totalPrice = (TextView)findViewById(R.id.total_price);
    productPrice = (TextView)findViewById(R.id.product_price);
    
    submit = (TextView)findViewById(R.id.postorder_ok);
    findViewById(R.id.postorder_harvestaddress).requestFocus();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId())
    {
      case R.id.postorder_harvestaddress:// 收货地址
      {
        Intent intent = new Intent(this, ChooseAddressActivity.class);
        startActivityForResult(intent, CHOOSE_ADDRESS);
        break;
      }

      case R.id.postorder_ok:// 提交订单
      {
        // A missing address stops submission with a toast, and the click is still passed to super
        // below.
        if(addressId==null||"".equals(addressId)){
          ToastUtil.show(this, "请选择收货地址");
          break;
        }
        // The JSON array built from selectedInfos travels as a single string in the "product"
        // parameter.
        String product = JsonToString(ArrayToJson(selectedInfos));
        String noteVal = tv_beizhu.getText().toString().trim();
        submitOrder(String.valueOf(totalPriceVal),addressId,yunfeiVal,noteVal,product);
      }
        break;

    }
    super.onClick(v);
  }

  /**
   * Adds aibprice × aicordernum only for entries whose isChecked is true. For example, 30.0 × 2
   * plus 45.0 × 1 gives 105.0.
   */
  public void countTotalPrice(List<ShoppingCartInfo> list) {
    double totalPrice = 0;
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).isChecked) {
        totalPrice = totalPrice + list.get(i).cart.aibprice
            * list.get(i).cart.aicordernum;
      }
    }
    
    // Only a subtotal above 98 drops the fee. 105.0 gets "0" and the "免运费" label, while 25.0 × 2 =
    // 50.0 gets "10". The photo order screen uses 97 instead.
    if(totalPrice > 98){
      yunfeiVal = "0";
      yunfei.setText("免运费");
    } else {
      yunfeiVal = "10";
      yunfei.setText("￥"+yunfeiVal);
    }

    // Formatting with "0.00" and parsing back rounds to two decimals. 50.0 becomes "50.00", and
    // adding 10.0 gives 60.0, shown as "￥60.0".
    DecimalFormat df = new DecimalFormat("0.00");
    String money = df.format(totalPrice);
    
    totalPriceVal = Double.valueOf(money)+Double.valueOf(yunfeiVal);
    tv_totalPrice.setText("￥"+totalPriceVal);
  }

  /**
   * Same default-address request as the photo order screen. Only code "10000" fills addressId and
   * the address views, and onHttpCodeIsError shows the no-address tip.
   */
  public void getDefaultAddress() {
    RequestParams params = new RequestParams();
    params.addBodyParameter("token", MyApplication.userInfo.token);
    HttpRequestFactory.sendPostRequest(
        "/aiyx/service/index.php?controller=user&action=adddefault",
        params,
        new HttpRequestAdapter<GsonObjModel<AppInfo>>() {
          @Override
          public void onHttpCodeIsSuccess(GsonObjModel<AppInfo> result) {
            super.onHttpCodeIsSuccess(result);
            if ("10000".equals(result.code)) {
              AppInfo address = result.resultCode;
              tv_name.setText(address.name);
              tv_mobile.setText(address.tel);
              tv_address.setText(address.psq + address.address);
              addressId = address.id;
              ll_address_container.setVisibility(View.VISIBLE);
              ll_no_address_tip.setVisibility(View.GONE);
            }
          }

          @Override
          public void onHttpCodeIsError(BaseModel result) {
            ll_address_container.setVisibility(View.GONE);
            ll_no_address_tip.setVisibility(View.VISIBLE);
            super.onHttpCodeIsError(result);
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a completed pick (request 13, result 31) is used, and it replaces any default address
    // already shown.
    if (requestCode == CHOOSE_ADDRESS && resultCode == CHOOSE_ADDRESS_SUCCESS) {
      AppInfo address =
          (AppInfo)data.getExtras().getSerializable("address");
      tv_name.setText(address.name);
      tv_mobile.setText(address.tel);
      tv_address.setText(address.psq + address.address);
      addressId = address.id;
      ll_address_container.setVisibility(View.VISIBLE);
      ll_no_address_tip.setVisibility(View.GONE);
    }
  }

  /**
   * 用于计算listView的高度
   * 
   * @param mListView
   */
  public void setListViewHeight(ListView mListView) {
    // A list with no adapter keeps its current height.
    ListAdapter listAdapter = mListView.getAdapter();
    if (listAdapter == null) {
      return;
    }
    int totalHeight = 0;
    int len = listAdapter.getCount();
    for (int i = 0; i < len; i++) {
      // Each row is inflated fresh, with no recycled view, and measured with 0,0 (unspecified)
      // specs, so its natural height is used.
      View listItem = listAdapter.getView(i, null, mListView);
      listItem.measure(0, 0);
      totalHeight += listItem.getMeasuredHeight();
    }
    ViewGroup.LayoutParams params = mListView.getLayoutParams();
    // The height is the rows plus one divider between each neighbouring pair. Three 120-pixel rows
    // with a 2-pixel divider give 360 + 2 × 2 = 364.
    params.height =
        totalHeight
            + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
    mListView.setLayoutParams(params);
  }

  /**
   * Builds one JSON object per item with the keys shopid, goodname, price, goodnum, typecart,
   * size, imgurl and color, where imgurl carries the item's text field. An item whose put throws
   * is left out, and the loop goes on.
   */
  public JSONArray ArrayToJson(List<ShoppingCartInfo> list) {
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < list.size(); i++) {
      JSONObject json = new JSONObject();
      try {
        json.put("shopid", list.get(i).shopid);
        json.put("goodname", list.get(i).cart.aibgoodname);
        json.put("price", list.get(i).cart.aibprice);
        json.put("goodnum", list.get(i).cart.aicordernum);
        json.put("typecart", list.get(i).typecart);
        json.put("size", list.get(i).size);
        json.put("imgurl", list.get(i).text);
        json.put("color", list.get(i).color);
        jsonArray.put(json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return jsonArray;
  }

  public String JsonToString(JSONArray jsonArray) {
    return jsonArray.toString();
  }

  /**
   * 提交订单
   * @param totalPrice
   * @param address
   * @param yunfei
   * @param note
   * @param product
   */
  public void submitOrder(String totalPrice,String address,String yunfei,String note,String product){
    RequestParams params  = new RequestParams();
    params.addBodyParameter("token", MyApplication.userInfo.token);
    params.addBodyParameter("money", totalPrice);
    params.addBodyParameter("default", address);
    params.addBodyParameter("freight", yunfei);
    params.addBodyParameter("note", note);
    // typeorder "all" with the jingporder action; the items travel in "product" instead of as file
    // uploads.
    params.addBodyParameter("typeorder", "all");
    params.addBodyParameter("product", product);
    HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=user&action=jingporder",
        params,
        new HttpRequestAdapter<GsonObjModel<OrderSucessInfo>>() {
          
          @Override
          public void onHttpCodeIsSuccess(GsonObjModel<OrderSucessInfo> result) {
            super.onHttpCodeIsSuccess(result);
            // Only "10000" opens ChoosePayActivity with the OrderSucessInfo under "info". Calling
            // finish() first still lets startActivity open the next screen.
            if("10000".equals(result.code)){
              OrderSucessInfo info = result.resultCode;
              Intent intent = new Intent(PostOrderActivity.this, ChoosePayActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("info", info);
              intent.putExtras(bundle);
              finish();
              startActivity(intent);
            }
          }
          // Token errors and transport failures call super first, then show the server's message
          // or the failure text as a toast.
          @Override
          public void onHttpCodeIsTokenError(BaseModel result) {
            super.onHttpCodeIsTokenError(result);
            ToastUtil.show(PostOrderActivity.this, result.message);
          }
          @Override
          public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            ToastUtil.show(PostOrderActivity.this, msg);
          }
        });
  }
  

  /**
   * Binds the selected cart items to item_product_list_for_post_order rows. products is the same
   * list that was passed to the base adapter.
   */
  class MyAdapter extends CommonAdapter<ShoppingCartInfo>
  {
    
    private Context context;
    private List<ShoppingCartInfo> products;
    
    public MyAdapter(Context context, List<ShoppingCartInfo> datas, int layoutId) {
      super(context, datas, layoutId);
      this.context = context;
      products = datas;
    }
    
    @Override
    public void setData(ViewHolder holder, int position) {
      ShoppingCartInfo product = products.get(position);
      holder.setText(R.id.tv_goodName, product.cart.aibgoodname);
      holder.setText(R.id.tv_price, "￥"+product.cart.aibprice);
      holder.setText(R.id.tv_color, product.color);
      holder.setText(R.id.tv_size, product.size);
      holder.setText(R.id.tv_num, product.cart.aicordernum+"");
      
      // typecart values 1 to 5 map to a type label, and any other value leaves the label empty.
      // Only types 2 and 3 set tv_pic_tip, choosing "(有照片)" when text is non-empty and "(无照片)"
      // when it is null or empty.
      String typeVal = "";
      if (1 == product.typecart) {
        typeVal = "照片冲印";
      }
      else if (2 == product.typecart) {
        typeVal = "个性礼品";
        if(product.text ==null||"".equals(product.text)){
          holder.setText(R.id.tv_pic_tip, "(无照片)");
        } else {
          holder.setText(R.id.tv_pic_tip, "(有照片)");
        }
      }
      else if (3 == product.typecart) {
        typeVal = "相册相框";
        if(product.text ==null||"".equals(product.text)){
          holder.setText(R.id.tv_pic_tip, "(无照片)");
        } else {
          holder.setText(R.id.tv_pic_tip, "(有照片)");
        }
      }
      else if (4 == product.typecart) {
        typeVal = "套系定制";
      }
      else if (5 == product.typecart) {
        typeVal = "印象商城";
      }
      holder.setText(R.id.tv_type, typeVal);
      ImageView img = (ImageView)holder.getView(R.id.iv_image);
      // The image path is aibimgurl prefixed with "/aiyx/", and the same drawable is passed for
      // both of the last two arguments.
      BitmapHelp1.displayOnImageView(context, img, "/aiyx/"+product.cart.aibimgurl, R.drawable.friends_sends_pictures_no, R.drawable.friends_sends_pictures_no);
    }
  }
}
