/*
 * Implements a custom action bar that inflates a fixed layout holding a back image, a back text, a
 * spaced title, three right-side images, a menus row and a status-bar placeholder. Every
 * constructor ends up running findViews, initContent and addlistener in that order. findViews
 * resolves the children and sizes the placeholder, initContent shows the back image on a white
 * background, and addlistener makes it call onBackPressed. The public methods then change the
 * title, margins, visibility and right-side content. Back clicks cast the context to Activity, so
 * the header must be created with an Activity context.
 */
package com.ralbelio.base.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbelio.base.R;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.glidetransform.GlideUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.xutils.common.util.DensityUtil;

/**
 * @description Description : 自定义Actionbar
 */
public final class CustomeHeader extends RelativeLayout {

    private static final String TAG = "CustomeHeader";

    private View contentView;

    public TextView mBagTextView;
    public ImageView mLeftImage;
    public TextView mTvBack;
    public ImageView mRightImage;
    public ImageView mRightImage2;
    public ImageView mRightImage3;
    private TextSpaceView mTitle;
    private RelativeLayout rl_title_layout;

    private LinearLayout mMenusLayout;

    private View statusBarHolder;

    /**
     * Chains through the two- and three-argument constructors, passing null attributes and style
     * 0.
     */
    public CustomeHeader(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomeHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this as the root attaches the layout's views to this header.
        contentView = LayoutInflater.from(context).inflate(R.layout.actionbar_layout_base, this);
        findViews();
        initContent();
        addlistener();
    }

    public CustomeHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        contentView = LayoutInflater.from(context).inflate(R.layout.actionbar_layout_base, this);
        findViews();
        initContent();
        addlistener();
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        // The title is a TextSpaceView, so setTitleTexSpace can widen the gaps between its
        // letters.
        mTitle = findViewById(R.id.title);
        mBagTextView = findViewById(R.id.tv_bag);
        mLeftImage = findViewById(R.id.img_left_back);
        mTvBack = findViewById(R.id.tv_left_back);
        mRightImage = findViewById(R.id.iv_right_1);
        mRightImage2 = findViewById(R.id.iv_right_2);
        mRightImage3 = findViewById(R.id.iv_right_3);
        rl_title_layout = findViewById(R.id.rl_title_layout);
        mMenusLayout = findViewById(R.id.ll_menus);

        // CENTER_INSIDE only scales icons down to fit and never up.
        mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRightImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRightImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        statusBarHolder = findViewById(R.id.statu_bar_holder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_new));
        } else {
            statusBarHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_txt_color));
        }

        ViewGroup.LayoutParams statuBarParams = statusBarHolder.getLayoutParams();
        int statuBarHeight = 0;
        // The height stays 0 below KitKat, so the placeholder collapses; on newer versions the
        // status bar height is rounded to a whole pixel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            statuBarHeight = (int) (AppUtil.getStatusBarHeight(getContext()) + 0.5);

        // Without params, it assigns a full-width LinearLayout.LayoutParams; otherwise it changes
        // only the height of the existing params.
        if (null == statuBarParams) {
            ViewGroup.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statuBarHeight);
            statusBarHolder.setLayoutParams(layoutParams);
        } else {
            statuBarParams.height = statuBarHeight;
        }

    }

    private void initContent() {
        this.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        mLeftImage.setVisibility(View.VISIBLE);
    }

    private void addlistener() {
        addLeftClickListener();
    }

    /**
     * 设置标题文字
     *
     * @param content
     */
    public void setTitle(String content) {
        mTitle.setText(content);
    }

    /**
     * mTitle.getText returns the text as set, without the spaces TextSpaceView inserts, so the
     * result is the trimmed title the caller gave.
     */
    public String getTilteStr() {
        return mTitle.getText().toString().trim();
    }

    /**
     * 设置标题文字大小
     *
     * @param size   大小
     * @param isBold 是否加粗
     */
    public void setTitleSize(int size, boolean isBold) {
        // The size is in sp; bold is faked through the paint instead of a bold typeface.
        mTitle.setTextSize(size);
        mTitle.getPaint().setFakeBoldText(isBold);
    }

    /**
     * TextSpaceView rebuilds the title it shows right away with the new spacing.
     */
    public void setTitleTexSpace(float spacing) {
        mTitle.setSpacing(spacing);
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        mTitle.setPadding(left, top, right, bottom);
    }

    /**
     * Reuses the back image slot to show a picture in place of the title and hides all three right
     * images. The back click listener stays attached.
     */
    public void showTitleImg(@DrawableRes int resId) {
        mLeftImage.setImageResource(resId);
        mTitle.setVisibility(View.GONE);
        mRightImage.setVisibility(View.GONE);
        mRightImage2.setVisibility(View.GONE);
        mRightImage3.setVisibility(View.GONE);

        // The width and height are changed on the existing RelativeLayout params object.
        RelativeLayout.LayoutParams params = (LayoutParams) mLeftImage.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.FILL_PARENT;

        mLeftImage.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
    }

    /**
     * 设置标题文字和颜色
     *
     * @param content
     * @param colorResId
     */
    public void setTitle(String content, int colorResId) {
        // colorResId is a color resource id, resolved through ContextCompat.
        mTitle.setText(content);
        mTitle.setTextColor(ContextCompat.getColor(getContext(), colorResId));

    }

    public void setTitle(@StringRes int mRes){
        mTitle.setText(getContext().getText(mRes));
    }


    /**
     * 只显示标题
     *
     * @param mode
     */
    public void onlyShowTitle(int mode) {
        // 标题居左
        int margin = DensityUtil.dip2px(23);
        // Pins the title to the left of its container; the cast needs that container to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = (LayoutParams) mTitle.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Gives the title container 23 dp margins on both sides, then hides the back image and the
        // menus row.
        lp = (LayoutParams) rl_title_layout.getLayoutParams();
        lp.setMargins(margin, 0, margin, 0);
        hideAllMenu();
    }

    /**
     * 设置文字方式右侧 ，,id 和 点击事件，我们自己动态添加，减少布局层次
     */
    public TextView setRightText(String strgName) {
        // Each call adds another 16 sp text view to the menus row. The caller gives the returned
        // view its id and click listener.
        TextView textView = new TextView(getContext());
        textView.setText(strgName);
        textView.setTextSize(16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = DensityUtil.dip2px(15);
        mMenusLayout.addView(textView, lp);
        return textView;
    }

    public void setTitleMargin() {
        // Sets 50 dp margins on both sides of the title container and reapplies the params.
        RelativeLayout.LayoutParams lp = (LayoutParams) rl_title_layout.getLayoutParams();
        lp.setMargins(DensityUtil.dip2px(50), 0, DensityUtil.dip2px(50), 0);
        rl_title_layout.setLayoutParams(lp);
    }

    private void addLeftClickListener() {
        // The cast throws ClassCastException when the header's context is not an Activity.
        mLeftImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    /**
     * 隐藏返回键
     */
    public void hideBackView() {
        // Disabling it as well as hiding it stops it from taking clicks.
        mLeftImage.setVisibility(View.GONE);
        mLeftImage.setEnabled(false);
    }

    /**
     * 显示返回Tv
     */
    public void showTextBackView() {
        // The text becomes visible here, but it only handles clicks after
        // addLeftTextClickListener.
        mTvBack.setVisibility(View.VISIBLE);
        mTvBack.setText("取消");
    }

    public void setTextBackColor(int colorRes){
        // Expects a color resource id, not a color value.
        mTvBack.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * 添加返回键监听
     */
    public void addLeftTextClickListener() {
        mTvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    /**
     * 隐藏返回键和所有菜单
     */
    public void hideAllMenu() {
        // Hides the back image and the row that holds the views added by setRightText.
        mLeftImage.setVisibility(View.GONE);
        mMenusLayout.setVisibility(View.GONE);
    }

    /**
     * GlideUtil loads the URL into the first right image, with the given drawable as the default;
     * the other overloads first resolve a resource id through ContextCompat.
     */
    public void loadImgRight01(String imgUrl, Drawable defResDrawable) {
        GlideUtil.load(getContext(), imgUrl, defResDrawable, mRightImage);
    }

    public void loadImgRight01(String imgUrl, @DrawableRes int defResDrawableId) {

        GlideUtil.load(getContext(), imgUrl,
                ContextCompat.getDrawable(getContext(), defResDrawableId), mRightImage);
    }

    public void loadImgRight01(File imgFile, @DrawableRes int defResDrawableId) {
        GlideUtil.load(getContext(), imgFile,
                ContextCompat.getDrawable(getContext(), defResDrawableId),
                mRightImage);
    }

    public void loadImgRight02(String imgUrl, Drawable defResDrawable) {
        GlideUtil.load(getContext(), imgUrl, defResDrawable, mRightImage2);
    }

    public void loadImgRight02(String imgUrl, @DrawableRes int defResDrawableId) {

        GlideUtil.load(getContext(), imgUrl,
                ContextCompat.getDrawable(getContext(), defResDrawableId), mRightImage2);
    }

    public void loadImgRight03(String imgUrl, Drawable defResDrawable) {
        GlideUtil.load(getContext(), imgUrl, defResDrawable, mRightImage3);
    }

    public void loadImgRight03(String imgUrl, @DrawableRes int defResDrawableId) {

        GlideUtil.load(getContext(), imgUrl,
                ContextCompat.getDrawable(getContext(), defResDrawableId), mRightImage3);
    }

    /**
     * Only the title gets this listener.
     */
    public void setClickAction(OnClickListener clickListener) {
        mTitle.setOnClickListener(clickListener);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalType {
    }
}
