/*
 * Home screen fragment that inflates its layout, binds the annotated views, shows the saved or
 * default city name, and sends two GET requests that both pass the same fixed "quname" value. The
 * first response fills three fixed content cards. The second response loads banner image URLs into
 * the RollViewPager together with the ll_point layout. Both requests are sent before either reply
 * arrives, so their callbacks can run in either order. One click handler serves every marked view,
 * and the city view is opened for a result that replaces the shared default city.
 */
package com.zenroro.impression.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvenor.base.BaseFrament;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.weigit.RollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AddActivity;
import com.zenroro.impression.activity.ChangJingActivity;
import com.zenroro.impression.activity.ChooseSizeActivity;
import com.zenroro.impression.activity.LocationActivity;
import com.zenroro.impression.activity.YingLouActivity;
import com.zenroro.impression.home.JingPinActivity;
import com.zenroro.impression.home.PersonalityGiftActivity;
import com.zenroro.impression.home.XiangkuangkuoyinActivity;
import com.zenroro.impression.home.YouhuiHuodongActivity;
import com.zenroro.impression.im.Constant;
import com.zenroro.impression.modle.EntityBanner;
import com.zenroro.impression.modle.EntityShouye1;
import com.zenroro.impression.modle.EntityShouye2;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class ImpressionFragment extends BaseFrament {
    @ViewInject(R.id.impression_viewpager)
    private RollViewPager viewpager;
    @ViewInject(R.id.viewGroup)
    private LinearLayout ll_point;
    @ViewInject(R.id.f_im_cityname)
    private TextView cityName;
    @ViewInject(R.id.fragment_location)
    private LinearLayout impression_location;
    @ViewInject(R.id.impression_iv_p1)
    private ImageView iv_p1;
    @ViewInject(R.id.impression_iv_p2)
    private ImageView iv_p2;
    @ViewInject(R.id.impression_iv_p3)
    private ImageView iv_p3;
    @ViewInject(R.id.impression_tv_hor_top1)
    private TextView title1;
    @ViewInject(R.id.impression_tv_hor_top2)
    private TextView title2;
    @ViewInject(R.id.impression_tv_hor_top3)
    private TextView title3;
    @ViewInject(R.id.impression_tv_content1)
    private TextView content1;
    @ViewInject(R.id.impression_tv_content2)
    private TextView content2;
    @ViewInject(R.id.impression_tv_content3)
    private TextView content3;
    private ArrayList<String> ivlist;
    private View view;
    private SharedPreferences mSharePreferences;
    private List<EntityShouye2> list;


    @Override
    public View initView(LayoutInflater inflater,
                         ViewGroup container,
                         Bundle savedInstanceState) {
        view = MyViewUtils.inflate(R.layout.fragment_impression);
        // Binding must come right after inflation. Every @ViewInject field is null until then, and
        // cityName is used on the next line.
        ViewUtils.inject(this, view);
        // Mode 0 is Context.MODE_PRIVATE. When the "Location" key was never written, the label
        // falls back to Constant.DefaultCity.
        mSharePreferences = getActivity().getSharedPreferences("ZJTD_aiyinxiang_App", 0);
        cityName.setText(mSharePreferences.getString("Location",
                Constant.DefaultCity));
        // The list is created before the request is sent, so the callback always has a non-null
        // list to append to.
        list = new ArrayList<EntityShouye2>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("quname", "东华门街道");
        HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=shouye"), params, new HttpRequestAdapter<GsonObjModel<EntityShouye1>>() {
            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<EntityShouye1> baesModel) {
                // Only the code string "10000" counts as usable data. Any other code leaves all
                // three cards as the layout shows them.
                if (baesModel.code.equals("10000")) {
                    // Every item is copied in response order. For example, a response with two
                    // items fills cards 1 and 2, and card 3 keeps its layout content.
                    for (int i = 0; i < baesModel.resultCode.getList().size(); i++) {
                        list.add(baesModel.resultCode.getList().get(i));
                    }
                    // Items 0, 1 and 2 fill the three fixed cards in order, and each image path
                    // gets the "/aiyx/" prefix; a card with no item stays as it is.
                    if (list.size() != 0) {
                        content1.setText(list.get(0).getContent());
                        BitmapHelp1.displayOnImageView(getActivity(), iv_p1, "/aiyx/"
                                + list.get(0).getImgurl(), R.drawable.friends_sends_pictures_no);
                    }
                    if (list.size() > 1) {
                        content2.setText(list.get(1).getContent());
                        BitmapHelp1.displayOnImageView(getActivity(), iv_p2, "/aiyx/"
                                + list.get(1).getImgurl(), R.drawable.friends_sends_pictures_no);
                    }
                    if (list.size() > 2) {
                        content3.setText(list.get(2).getContent());
                        BitmapHelp1.displayOnImageView(getActivity(), iv_p3, "/aiyx/"
                                + list.get(2).getImgurl(), R.drawable.friends_sends_pictures_no);
                    }
                }
                // The base adapter's success handling runs only after the cards have been updated.
                super.onHttpCodeIsSuccess(baesModel);
            }
        });

        // The banner request starts as soon as the first request has been sent, without waiting
        // for its reply.
        http();
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Sizes the pager to the screen width first, then requests the banner list that feeds it.
     */
    private void http() {
        /**
         * 设置ViewPager宽高+Pager高宽比例适合不同机型
         */

        DisplayMetrics dm = new DisplayMetrics();
        // The default display's metrics supply the screen width in pixels that the pager height is
        // based on.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Multiplying by 9 and then by 0.0625 gives width × 9/16, which is a 16:9 box. For
        // example, a 1080 px width gives 607.5, and the int cast makes it 607 px.
        viewpager.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels * 9 * 0.0625)));
        ivlist = new ArrayList<String>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("quname", "东华门街道");
        HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=ad"), params, new HttpRequestAdapter<GsonObjModel<List<EntityBanner>>>() {
            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<List<EntityBanner>> baesModel) {
                // Unlike the card request, this callback does not check the response code. Each
                // banner's imgurl is appended in order, and an empty result passes an empty list
                // to the pager.
                for (int i = 0; i < baesModel.resultCode.size(); i++) {
                    ivlist.add(baesModel.resultCode.get(i).getImgurl());
                }

                // The pager receives the URL list together with the ll_point layout.
                viewpager.setUrl(ivlist, ll_point);
                super.onHttpCodeIsSuccess(baesModel);
            }

            // The token-error case only passes the model on to the adapter's default handling.
            @Override
            public void onHttpCodeIsTokenError(BaseModel entityError) {
                super.onHttpCodeIsTokenError(entityError);
            }
        });
    }

    /**
     * One xUtils-bound method handles nine view ids. Any id without a case falls to the empty
     * default branch.
     */
    @OnClick({R.id.fragment_location, R.id.impression_rl_personality_album,
            R.id.impression_rl_put_frame, R.id.impression_ll_studio_show, R.id.
            impression_ll_sorin_bechira, R.id.impression_ll_high_quality, R.id.impression_ll_special_offer,
            R.id.impression_rl_photo_quick, R.id.impression_jiayou})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_location:
                //点击城市名称
                Intent intent1 = new Intent(getActivity(), LocationActivity.class);
                // The screen is opened for a result so that onActivityResult can pick up the
                // chosen city. REQUEST_CODE_1 is 0.
                startActivityForResult(intent1, REQUEST_CODE_1);
                break;
            case R.id.impression_rl_photo_quick://快速照片模板
                Intent intent = new Intent(getActivity(),
                        ChooseSizeActivity.class);
                startActivity(intent);
                break;
            case R.id.impression_rl_personality_album://个性相册
                startActivity(PersonalityGiftActivity.class);
                break;
            case R.id.impression_rl_put_frame://相框扩印
                startActivity(XiangkuangkuoyinActivity.class);
                break;
            case R.id.impression_ll_studio_show://影楼展示
                startActivity(YingLouActivity.class);
                break;
            case R.id.impression_ll_sorin_bechira://偶遇倒影
                startActivity(ChangJingActivity.class);
                break;
            case R.id.impression_ll_high_quality://精品限量
                startActivity(JingPinActivity.class);
                break;
            case R.id.impression_ll_special_offer://优惠活动
                startActivity(YouhuiHuodongActivity.class);
                break;
            case R.id.impression_jiayou://加油
                startActivity(AddActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * These codes are static but not final. A result counts as a city choice only when it carries
     * request code 0 and result code 111111 (decimal).
     */
    private static int REQUEST_CODE_1 = 0x000000;
    private static int RESULT_CODE_1 = 111111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match before data is read. For example, a back press returns
        // RESULT_CANCELED (0), so nothing changes.
        if (resultCode == RESULT_CODE_1 && requestCode == REQUEST_CODE_1) {
            //选择城市
            Constant.DefaultCity = data.getStringExtra("city");
            cityName.setText(Constant.DefaultCity);
        }

        // The base class receives every result, whether or not it matched.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
