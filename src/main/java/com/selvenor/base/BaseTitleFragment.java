/*
 * Builds a fragment whose view is a shared title-bar layout with the subclass's own content added
 * below it. onCreateView inflates that layout, looks up the title, right-hand text, right-hand
 * image and back views, asks initView for the content and appends it to base_root. When
 * re-creation is switched off and content already exists, the earlier root is returned instead.
 * initData runs on every onStart, so subclasses load data each time the fragment starts, not once.
 */
package com.selvenor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.baselibrary.R;
import com.selvenor.utils.LogUtil;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.view.LoadingPage;

public abstract class BaseTitleFragment extends Fragment {
    public boolean loading = false;
    private LinearLayout root;
    public View content;
    public Context context;

    private RelativeLayout rl_bg;
    public LinearLayout base_root;
    private RelativeLayout rl_back;
    public TextView tv_title;
    public TextView tv_right;
    public ImageView iv_right;
    private boolean isAnewCreateView = true;

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = super.getActivity();
        LogUtil.d(getClass().getSimpleName(), "onCreate");
    }

    /**
     * 是否需要每次切换去都重新加载布局
     *
     * @param isAnewCreateView
     */
    public void setAnewCreateView(boolean isAnewCreateView) {
        // Takes effect on the next onCreateView. Passing false makes later calls return the same
        // root and content instead of rebuilding them.
        this.isAnewCreateView = isAnewCreateView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rebuilds when re-creation is on, which is the default, or on the first call, while
        // content is still null.
        if (isAnewCreateView || content == null) {
            root = (LinearLayout) MyViewUtils.inflate(R.layout.activity_base_title);
            base_root = (LinearLayout) root.findViewById(R.id.base_title_ll_root);
            rl_back = (RelativeLayout) root.findViewById(R.id.left_layout);
            rl_back.setVisibility(View.GONE);
            tv_title = (TextView) root.findViewById(R.id.title_tv);
            tv_right = (TextView) root.findViewById(R.id.title_tv_right);
            iv_right = (ImageView) root.findViewById(R.id.title_iv_right);
            rl_bg = (RelativeLayout) root.findViewById(R.id.title_rl_bg);

            rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            // initView receives root as its container, and the view it returns is appended to
            // base_root. A LoadingPage is stretched to fill both directions; other content keeps
            // the layout params it came with.
            content = initView(inflater, root);
            if (content instanceof LoadingPage) {
                content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }

            base_root.addView(content);
        } else {
            // The cached root can still sit under the previous container, and Android will not add
            // a view that already has a parent. It therefore goes through MyViewUtils.removeParent
            // before it is returned.
            MyViewUtils.removeParent(root);
        }

        return root;
    }

    public void onShow() {

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(getClass().getSimpleName(), "onStart");
        // Runs on every start of the fragment, so initData must cope with being called repeatedly.
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(getClass().getSimpleName(), "onActivityCreated");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(getClass().getSimpleName(), "onDestroy");
    }
}
