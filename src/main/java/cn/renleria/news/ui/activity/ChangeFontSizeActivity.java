/*
 * Shows four font-size rows and marks the chosen one with its own check image. Each row's click
 * hands a fixed index (0 small, 1 middle, 2 big, 3 bigger) to ChangeFontSizePresenter, and the
 * presenter answers through the view contract's select callback, which shows that index's image
 * and hides the other three. The presenter is built in initData and the views are found in
 * initView, and initActions uses both, so those two must run before it.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.ChangeFontSizeContract;
import cn.renleria.news.ui.presenter.ChangeFontSizePresenter;

public class ChangeFontSizeActivity extends BaseTintActivity implements ChangeFontSizeContract.View{

    View smallLayout;
    View middleLayout;
    View bigLayout;
    View biggerLayout;

    ImageView small;
    ImageView middle;
    ImageView big;
    ImageView bigger;

    ChangeFontSizePresenter mPresenter;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_change_font_size;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created here because initActions calls start and selectOne on it, and would fail with a
        // null presenter.
        mPresenter=new ChangeFontSizePresenter(this,this);
    }

    @Override
    public void initView() {
        smallLayout=findViewById(R.id.small_layout);
        middleLayout=findViewById(R.id.middle_layout);
        bigLayout=findViewById(R.id.big_layout);
        biggerLayout=findViewById(R.id.bigger_layout);

        small= (ImageView) findViewById(R.id.small_select);
        middle= (ImageView) findViewById(R.id.middle_select);
        big= (ImageView) findViewById(R.id.big_select);
        bigger= (ImageView) findViewById(R.id.bigger_select);
    }

    @Override
    public void initActions() {
        // Called before any listener is attached, so nothing the user taps reaches the presenter
        // before it has started.
        mPresenter.start();
        smallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indices 0 to 3 used by these listeners must match the cases in select;
                // changing one side alone would mark the wrong row.
                mPresenter.selectOne(0);
            }
        });
        middleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.selectOne(1);
            }
        });
        bigLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.selectOne(2);
            }
        });
        biggerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.selectOne(3);
            }
        });
    }

    @Override
    public void select(int which) {
        // For 0 to 3 exactly one image is VISIBLE and the rest become GONE, so they take no layout
        // space. Example: tapping the big row sends 2, and select(2) leaves only big shown. Any
        // other value matches no case and leaves the images unchanged.
        switch (which){
            case 0:
                small.setVisibility(View.VISIBLE);
                middle.setVisibility(View.GONE);
                big.setVisibility(View.GONE);
                bigger.setVisibility(View.GONE);
                break;
            case 1:
                small.setVisibility(View.GONE);
                middle.setVisibility(View.VISIBLE);
                big.setVisibility(View.GONE);
                bigger.setVisibility(View.GONE);
                break;
            case 2:
                small.setVisibility(View.GONE);
                middle.setVisibility(View.GONE);
                big.setVisibility(View.VISIBLE);
                bigger.setVisibility(View.GONE);
                break;
            case 3:
                small.setVisibility(View.GONE);
                middle.setVisibility(View.GONE);
                big.setVisibility(View.GONE);
                bigger.setVisibility(View.VISIBLE);
                break;
        }
    }
}
