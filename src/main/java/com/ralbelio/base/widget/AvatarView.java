/*
 * Builds an avatar widget from an inflated layout that holds a circular image and a title, then
 * sizes both and loads pictures into the circle. Each constructor runs init, which finds the two
 * child views, hides the title and then calls parseAttrs, which ends in setSize. The fields
 * imgSize (pixels), txtSize (sp) and orientation are shared by setSize, setImgSize,
 * setTitleTextSize and setViewOrientation. A later setSize call reads whatever orientation was
 * stored last. The title stays hidden until setTitle or shoudShowTitle(true) is called. Remote
 * URLs, files and resource ids load through Glide; drawables and bitmaps are set on the image
 * directly.
 */
package com.ralbelio.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.R;
import com.ralbelio.base.utils.ImgUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.xutils.common.util.DensityUtil;

/**
 * AvatarView-头像
 */
public class AvatarView extends RelativeLayout {
    /**
     * Divisor that turns an image size in dp into a title size in sp when no title size is given,
     * so a 60 dp image gets a 12 sp title.
     */
    private static final int FACTOR = 5;
    /**
     * The default image size of 60 dp, converted to pixels once when the class is loaded.
     */
    public final static float DEFAULT_IMG_SIZE = DensityUtil.dip2px(60);
    /**
     * Default title size in sp, used only when no attributes are given; it equals 60 / FACTOR.
     */
    public final static float DEFAULT_TXT_SIZE = 12;
    private CircleImageView mImageView;
    private TextView mTextView;

    /**
     * Image side in pixels; it stays -1 until parseAttrs runs, and setViewOrientation reads it for
     * the title width.
     */
    private float imgSize = -1;
    /**
     * Title size in sp, the unit TextView.setTextSize(float) expects.
     */
    private float txtSize = -1;
    private Context mContext;
    /**
     * Holds LinearLayout.VERTICAL or HORIZONTAL and decides how setSize sizes the title.
     */
    private int orientation;

    public AvatarView(Context context) {
        super(context);
        init(context, null);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The views must be found before parseAttrs because it ends in setSize, which changes their
     * layout params.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        this.mContext = context;
        // With attachToRoot true, the inflated views become children of this layout.
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_portrait, this, true);
        mImageView = mRootView.findViewById(R.id.circle_img);
        mTextView = mRootView.findViewById(R.id.title);
        mImageView.setBackground(null);
        mTextView.setVisibility(GONE);
        orientation = LinearLayout.VERTICAL;
        parseAttrs(attrs);
    }

    private void parseAttrs(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            imgSize = DEFAULT_IMG_SIZE;
            txtSize = DEFAULT_TXT_SIZE;
        } else {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.AvatarView);
            imgSize = typedArray.getDimension(R.styleable.AvatarView_imgSize, DEFAULT_IMG_SIZE);
            txtSize = typedArray.getDimension(R.styleable.AvatarView_txtSize, -1);
            // With no txtSize attribute, the title follows the image: 90 dp converts to 90 / 5 =
            // 18 sp.
            if (txtSize == -1) {
                txtSize = (DensityUtil.px2dip(imgSize)) / FACTOR;
            } else {
                // getDimension gives pixels; setSize takes the title size in sp.
                txtSize = txtSize / getResources().getDisplayMetrics().scaledDensity;
            }
            typedArray.recycle();
        }
        setSize(imgSize, txtSize);
    }

    /**
     * imgSize is in pixels and txtSize is in sp; it creates layout params when a view has none,
     * otherwise it changes them in place, and then reapplies them.
     */
    public void setSize(float imgSize, float txtSize) {
        ViewGroup.LayoutParams imgLayoutParams = mImageView.getLayoutParams();
        // Rounds to the nearest pixel, so 59.6 becomes 60.
        int height = (int) (imgSize + 0.5);
        if(null == imgLayoutParams){
            imgLayoutParams = new RelativeLayout.LayoutParams(height, height);
        }else{
            imgLayoutParams.width = height;
            imgLayoutParams.height = height;
        }
        mImageView.setLayoutParams(imgLayoutParams);

        // In the vertical layout the title is exactly as wide as the image, and setSingleLine
        // keeps it on one line.
        if (orientation == LinearLayout.VERTICAL) {
            ViewGroup.LayoutParams titleLayoutParams = mTextView.getLayoutParams();
            if(null == titleLayoutParams){
                titleLayoutParams = new ViewGroup.LayoutParams(height, LayoutParams.WRAP_CONTENT);
            }else{
                titleLayoutParams.width = height;
                titleLayoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            mTextView.setLayoutParams(titleLayoutParams);
        } else {
            ViewGroup.LayoutParams titleLayoutParams = mTextView.getLayoutParams();
            if(null == titleLayoutParams){
                titleLayoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
            }else{
                titleLayoutParams.width = LayoutParams.WRAP_CONTENT;
                titleLayoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            mTextView.setLayoutParams(titleLayoutParams);
        }
        mTextView.setTextSize(txtSize);
        mTextView.setSingleLine();
    }

    /**
     * Takes dp, not pixels; 40 gives an 8 sp title and 40 dp worth of pixels for the image, and it
     * replaces any title size set earlier.
     */
    public void setImgSize(float sizeDp) {
        this.txtSize = sizeDp / FACTOR;
        this.imgSize = DensityUtil.dip2px(sizeDp);
        setSize(imgSize, txtSize);
    }

    /**
     * Loads the URL as a bitmap at high priority. The placeholder shows while the request runs,
     * and errorDrawable shows if it fails.
     */
    public void setRemoteImgUrl(String url, Drawable placeholderDrawable, Drawable errorDrawable) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .priority(Priority.HIGH)
                ;

        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(mImageView)
        ;
    }

    /**
     * dontAnimate makes the decoded file appear without Glide's transition.
     */
    public void setLocalImg(File file) {
        RequestOptions options = new RequestOptions()
                .placeholder(null)
                .dontAnimate()
                ;

        Glide.with(mContext)
                .asBitmap()
                .load(file)
                .apply(options)
                .into(mImageView)
        ;
    }

    /**
     * Bypasses Glide and sets the drawable at once, after clearing any background.
     */
    public void setLocalImg(Drawable drawable) {
        mImageView.setBackground(null);
        mImageView.setImageDrawable(drawable);
    }

    public void setLocalImg(@DrawableRes int drawableResId) {
        mImageView.setBackground(null);

        RequestOptions options = new RequestOptions()
                .placeholder(null)
                .dontAnimate()
                ;

        Glide.with(mContext)
                .asBitmap()
                .load(drawableResId)
                .apply(options)
                .into(mImageView)
        ;
    }

    /**
     * Converts the bitmap through ImgUtils and then takes the drawable path.
     */
    public void setLocalImg(Bitmap bitmap) {
        setLocalImg(ImgUtils.bitmap2Drawable(bitmap));
    }

    public void shoudShowTitle(boolean isShow) {
        mTextView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Showing the title is part of setting it, so callers do not need shoudShowTitle.
     */
    public void setTitle(String title) {
        mTextView.setText(title);
        shoudShowTitle(true);
    }

    public void setImgBorderWidth(int widthPx) {
        mImageView.setBorderWidth(widthPx);
    }

    /**
     * Takes pixels: 36 px at a scaledDensity of 3 gives 12 sp, and the value is stored so a later
     * setSize keeps it.
     */
    public void setTitleTextSize(int textSizePx) {
        // Kept in sp, as setSize takes it.
        txtSize = textSizePx / getResources().getDisplayMetrics().scaledDensity;
        mTextView.setTextSize(txtSize);
    }

    /**
     * Expects a color resource id, not a color value; the id is resolved against mContext.
     */
    public void setTitleTxtColor(int colorResId) {
        mTextView.setTextColor(ContextCompat.getColor(mContext, colorResId));
    }

    /**
     * Stores the orientation for later setSize calls and moves the title to the right of the image
     * or below it; any other value leaves the rules unchanged.
     */
    public void setViewOrientation(@OrientationType int orientation) {
        this.orientation = orientation;

        // The title's params are cast to RelativeLayout.LayoutParams because the title is
        // positioned by RelativeLayout rules.
        LayoutParams layoutParams = (LayoutParams) mTextView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        switch (orientation) {
            case LinearLayout.HORIZONTAL:
                layoutParams.addRule(RIGHT_OF, R.id.circle_img);

                // removeRule exists only from API 17; on older versions, adding the rule with
                // anchor 0 clears it instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(BELOW);
                } else {
                    layoutParams.addRule(BELOW, 0);
                }

                // Side by side, the title takes its text width and sits 8 dp from the image.
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.setMargins(DensityUtil.dip2px(8), 0, 0, 0);
                break;
            case LinearLayout.VERTICAL:
                layoutParams.addRule(BELOW, R.id.circle_img);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RIGHT_OF);
                } else {
                    layoutParams.addRule(RIGHT_OF, 0);
                }

                // Stacked, the title matches the image's rounded pixel width and sits 4 dp below
                // it.
                layoutParams.width = (int) (imgSize + 0.5);
                layoutParams.setMargins(0, DensityUtil.dip2px(4), 0, 0);

                break;
            default:
                break;
        }
        mTextView.setLayoutParams(layoutParams);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationType {
    }
}
