/*
 * Lets the user pick one or more device images from a grid grouped into albums, or take a new
 * photo, and hands the choice back to other components by local broadcast. A CursorLoader query on
 * the MediaStore feeds onLoadFinished, which builds Image objects, groups them into Album buckets
 * and puts an all-photos album first. showImageList then binds the current album to a four-column
 * grid. Taps on the grid edit the fragment's shared selection list, and the view holders read that
 * list to draw checkmarks. The confirm icon broadcasts the selection and pops the fragment. A
 * camera tile can take position 0, and the photo it returns joins the selection through
 * onActivityResult.
 */
package com.ralbelio.base.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.BaseRecyclerViewAdapter;
import com.ralbelio.base.BaseViewHolder;
import com.ralbelio.base.R;
import com.ralbelio.base.utils.ImgUtils;
import com.ralbelio.base.utils.PermissonUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.widget.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loader callbacks arrive on this fragment itself. Each resume calls initLoader, and each
 * delivered cursor rebuilds the albums and the grid.
 */
public class GalleryFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Receivers register for ACTION_SELECT_IMG and read an ArrayList of Image from the extra keyed
     * ACTION_SELECT_RESULT. The list arrives as Parcelable, so the receiver gets Image objects
     * rebuilt through Image.CREATOR.
     */
    public static final String ACTION_SELECT_IMG = "select-action";
    public static final String ACTION_SELECT_RESULT = "select-result";

    private static final String DEFAULT_ALBUM = "所有照片";
    /**
     * The order of these columns matters. onCreateLoader sorts by index 2 (date added), and
     * onLoadFinished reads every column by its index, 0 to 5.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DATA,  //图片存放的路径
            MediaStore.Images.Media.DISPLAY_NAME,  //图片的显示名字
            MediaStore.Images.Media.DATE_ADDED, //图片被添加时间
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MINI_THUMB_MAGIC,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME

    };
    /**
     * This is also the upper bound: openGallery turns any requested count outside 1 to 6 into 6.
     */
    public static final int DEFAULT_MAX_COUNT = 6;   //默认为6

    private TextView mNumTextview;
    private RecyclerView recyclerView;

    private TextView mSelectAlbumTextView;
    private View albumContainerView;
    private RecyclerView mAlbumRecyclerView;  //相册对话框的recyclerView

    /**
     * These flags are read from the arguments in initHeader and passed to each new
     * PhotoSingleAdapter. When needCamera is true, every grid position is one more than its image
     * index.
     */
    private boolean needCamera = false;
    private boolean multiSelect = false;      //是否多选
    private int maxCount = DEFAULT_MAX_COUNT;    //多选最大数量
    private String takePic;

    /**
     * This list is cleared and refilled on each load, with the all-photos album at index 0 after a
     * load with any images. The album panel's adapter is given this same list, so it shows the
     * latest albums.
     */
    private List<Album> bucketList = new CopyOnWriteArrayList<>();  //专辑列表
    /**
     * This is the album shown in the grid. showImageList swaps it for the reloaded album of the
     * same name, or for index 0 when there is no such album.
     */
    private Album currnetShowAlbum = null;
    private PhotoSingleAdapter photoSingleAdapter;

    public static final String EXTRA_PARAM_MULTI_SELECT = "multiSelect";
    public static final String EXTRA_PARAM_COMPRESS = "compress";
    public static final String EXTRA_PARAM_COUNT = "img-count";
    public static final String EXTRA_PARAM_TAKE_PHOTO = "camera";
    public static final String EXTRA_PARAM_SELECT_VIDEO = "needVideo";
    /**
     * The selection is created in initContent and lives in the fragment, so it stays across album
     * switches and reloads. It is sent as-is by the confirm click.
     */
    private ArrayList<Image> selectedList;

    /**
     * Builds the fragment with its arguments and passes it to the caller's replaceChildContainer.
     */
    public static void openGallery(BaseFragment fragment, boolean multiSelect, int maxCount, boolean needCamera) {
        GalleryFragment gallery = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_PARAM_MULTI_SELECT, multiSelect);
        bundle.putBoolean(EXTRA_PARAM_TAKE_PHOTO, needCamera);
        // For example, 0 or 9 becomes 6, while 3 stays 3.
        if (maxCount <= 0 || maxCount > DEFAULT_MAX_COUNT) {
            maxCount = DEFAULT_MAX_COUNT;
        }
        bundle.putInt(EXTRA_PARAM_COUNT, maxCount);
        gallery.setArguments(bundle);
        fragment.replaceChildContainer(gallery, true);
    }

    @Override
    public View getContentView() {
        // Because the view is inflated with no parent, the root's layout_ attributes from XML are
        // not applied here.
        return LayoutInflater.from(mContext).inflate(R.layout.layout_img_gallery, null);
    }


    @Override
    public void findViews() {
        recyclerView = contentView.findViewById(R.id.list_view);
        mNumTextview = contentView.findViewById(R.id.tv_img_num);
        mSelectAlbumTextView = contentView.findViewById(R.id.select_album);
        albumContainerView = contentView.findViewById(R.id.ll_album_container);
        mAlbumRecyclerView = contentView.findViewById(R.id.album_list);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
        // first to a 20 dp square. Without them the icon would not show at its intended size.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.album);
        int dpx = dppx(getContext(), 20);
        drawable.setBounds(0, 0, dpx, dpx);
        mSelectAlbumTextView.setCompoundDrawables(drawable, null, null, null);
    }

    public static int dppx(@NonNull Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result is truncated. For example, 20 dp at density 3.0 gives 60 px, and 0.5 dp at
        // density 1.5 gives 0.75, which becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @Override
    public void initHeader() {
        header.setTitle("请选择图片");
        Bundle arguments = getArguments();
        // With no arguments the method returns early. The defaults stay (single select, no camera,
        // six images), and the confirm icon is not set up here.
        if (null == arguments) {
            return;
        }
        multiSelect = arguments.getBoolean(EXTRA_PARAM_MULTI_SELECT, false);
        needCamera = arguments.getBoolean(EXTRA_PARAM_TAKE_PHOTO, false);
        maxCount = arguments.getInt(EXTRA_PARAM_COUNT, DEFAULT_MAX_COUNT);
        header.mRightImage.setVisibility(View.VISIBLE);
        header.mRightImage.setImageResource(R.drawable.action_ok);

    }

    @Override
    public void initContent() {
        selectedList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on each resume lets the grid pick up new images, and a photo taken in the camera
        // app, on return.
        load();
    }

    @Override
    public void setListener() {
        header.mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm needs at least one selected image. Otherwise it only shows a toast.
                if (selectedList.size() >= 1) {
                    //选择好了，进行下一阶段的流程,将数据发给后续注册广播的广播接收者
                    Intent intent = new Intent(ACTION_SELECT_IMG);
                    intent.putParcelableArrayListExtra(ACTION_SELECT_RESULT, selectedList);
                    // sendBroadcastSync runs every matching receiver before it returns, so the
                    // receivers have the list before the fragment is popped. The cast after it
                    // requires mContext to be a FragmentActivity.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
                    ((FragmentActivity) mContext).getSupportFragmentManager().popBackStackImmediate();
                } else {
                    ToastShow.toastShort("请至少选择一张照片");
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mSelectAlbumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click toggles the album panel between visible and gone.
                int visibility = albumContainerView.getVisibility();
                albumContainerView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                // One divider for the list, however often the panel is toggled.
                if (mAlbumRecyclerView.getItemDecorationCount() == 0) {
                    mAlbumRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, RecyclerView.VERTICAL, dppx(getContext(), 0.5f),
                            ContextCompat.getColor(mContext, android.R.color.darker_gray)));
                }
                // A new layout manager and adapter are built on every click over the live
                // bucketList, so the panel always reflects the latest load.
                mAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                AlbumAdapter albumAdapter = new AlbumAdapter(mContext, bucketList);
                albumAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        albumContainerView.setVisibility(View.GONE);
                        // The position indexes bucketList directly, the same list the adapter
                        // displays. The grid is then rebuilt for the chosen album.
                        currnetShowAlbum = bucketList.get(position);
                        showImageList();
                    }
                });
                mAlbumRecyclerView.setAdapter(albumAdapter);
            }
        });
    }

    /**
     * 加载数据
     */
    private void load() {
        // initLoader with id 0 reuses the loader if it already exists, and delivers its last
        // cursor again rather than starting a new query.
        getLoaderManager().initLoader(0, null, this);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // The query takes all external images with no filter, newest first, because it sorts by
        // DATE_ADDED descending.
        return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                STORE_IMAGES, null, null, STORE_IMAGES[2] + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        //加载完之后设置到适配器里面，这里只显示
        int count = cursor.getCount();  //总共多少张图片
        // The count is always the total number of images, not the size of the album currently
        // shown.
        mNumTextview.setText("共" + count + "张照片");//刷新图片的个数
        // Clearing first means each delivery replaces the albums rather than adding to them.
        bucketList.clear();
        List<Image> imageList = new CopyOnWriteArrayList<>();
        if (count > 0) {
            // The do/while starts at the first row, which the count check above guarantees exists.
            cursor.moveToFirst();
            do {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(STORE_IMAGES[0]));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(STORE_IMAGES[1]));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(STORE_IMAGES[2]));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(STORE_IMAGES[3]));
                String thumbPath = cursor.getString(cursor.getColumnIndexOrThrow(STORE_IMAGES[4]));
                String bucket = cursor.getString(cursor.getColumnIndexOrThrow(STORE_IMAGES[5]));
                Image image = new Image();
                image.setPath(path);
                image.setName(name);
                image.setDate(date);
                image.setId(id);
                image.setThumbPath(thumbPath);
                image.setFolderName(bucket);
                //把图片分到不同的专辑里面去
                boolean add = false;
                // Finds the album whose name equals this image's bucket. Images keep query order
                // inside each album, so they run newest first.
                for (Album album : bucketList) {
                    // A null or empty bucket name never matches. Each such image starts an album
                    // of its own.
                    if (!TextUtils.isEmpty(album.getName()) && album.getName().equals(bucket)) {
                        add = true;
                        album.addImage(image);
                    }
                }
                if (!add) {
                    Album album = new Album();
                    album.setName(bucket);
                    album.addImage(image);
                    bucketList.add(album);
                }
                imageList.add(image);
            } while (cursor.moveToNext());
            // The all-photos album holds every image in query order.
            Album defaultAlbum = new Album();
            defaultAlbum.setName(DEFAULT_ALBUM);
            for (Image image : imageList) {
                defaultAlbum.addImage(image);
            }
            // For example, rows in buckets A, B, A give [all (3), A (2), B (1)].
            bucketList.add(0, defaultAlbum);
            // When the query returns no rows, bucketList stays empty and the grid keeps its
            // previous adapter, because showImageList would read index 0.
            showImageList();
        }
    }

    private void showImageList() {
        // The grid has four columns, matching the quarter-width cells that PhotoSingleAdapter
        // computes.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        boolean find = false;
        // Keeps the album the user picked if an album of that name still exists, taking that album
        // from the reloaded list. Otherwise, and on first show, it falls back to the all-photos
        // album at index 0, so bucketList must not be empty here. Albums without a name are never
        // matched, as in onLoadFinished.
        if (null != currnetShowAlbum) {
            for (Album album : bucketList) {
                if (!TextUtils.isEmpty(album.getName()) && album.getName().equals(currnetShowAlbum.getName())) {
                    currnetShowAlbum = album;
                    find = true;
                    break;
                }
            }
        }
        if (!find) {
            currnetShowAlbum = bucketList.get(0);
        }
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the album's own image list, so it counts and binds that list plus the
        // optional camera tile.
        photoSingleAdapter = new PhotoSingleAdapter(mContext, currnetShowAlbum.getImages(), multiSelect,
                needCamera);
        photoSingleAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // With the camera tile, position 0 is the camera, and position p shows image p -
                // 1. For example, tapping position 5 picks image index 4.
                if (needCamera) {
                    //如果需要显示照相机
                    if (position == 0) {
                        //点击的第一个是相机,跳转到照相界面
                        //26 为相机对应的 AppOps 操作码
                        boolean permissionGranted = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                : ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) || PermissonUtil.checkOPCompact(mContext, 26));
                        // On a denial the camera is not opened and the selection is unchanged.
                        if(!permissionGranted){
                            ToastShow.toastShort("需要您打开本应用使用摄像头的权限");
                            return;
                        }
                        // The returned path is kept in takePic for onActivityResult. Request code
                        // 119 must match the check there.
                        takePic =   ImgUtils.takePic(GalleryFragment.this, 119);
                    } else {
                        //点击了后面的像显示
                        Image image = photoSingleAdapter.getData().get(position - 1);
                        // contains uses Image.equals, which matches by id, so a tap on an already
                        // selected image deselects it.
                        if (selectedList.contains(image)) {
                            //如果这张图片已经被选择了
                            selectedList.remove(image);
                        } else if (multiSelect) {
                            //多选并且当前没有选择，进行多选，不过多选要判断当前的选择数量
                            //1.判断是否大于了多选的最大数量
                            if (selectedList.size() >= maxCount) {
                                ToastShow.toastShort("选择图片的最大数量为：" + maxCount + "张");
                            } else {
                                selectedList.add(image);
                            }
                        } else {
                            selectedList.clear();
                            selectedList.add(image);
                        }
                        // Rebinding every cell redraws the checkmarks from the updated selection.
                        photoSingleAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Without the camera tile, the position is the image index.
                    Image image = photoSingleAdapter.getData().get(position);
                    if (selectedList.contains(image)) {
                        //包含说明在选择中，点击后再取消
                        selectedList.remove(image);
                    } else if (multiSelect) {
                        //多选并且当前没有选择，进行多选，不过多选要判断当前的选择数量
                        //1.判断是否大于了多选的最大数量
                        if (selectedList.size() >= maxCount) {
                            ToastShow.toastShort("选择图片的最大数量为：" + maxCount + "张");
                        } else {
                            selectedList.add(image);
                        }
                    } else {
                        selectedList.clear();
                        selectedList.add(image);
                    }
                    photoSingleAdapter.notifyDataSetChanged();
                }

            }
        });
        recyclerView.setAdapter(photoSingleAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 119 is handled. The new Image carries only a path,
        // so its id stays 0 and its other fields stay null. A multi-select already at maxCount
        // takes no photo, as with a tapped image; otherwise the selection is non-empty after the
        // add, so the confirm click broadcasts and closes the gallery.
        if (requestCode == 119 && resultCode == Activity.RESULT_OK) {
            //可以得到拍摄的图片
            Image image = new Image();
            // Uses the path that ImgUtils.takePic returned when the camera was opened.
            image.setPath(takePic);
            if (!multiSelect) {
                //多选需要往后添加，其他的情况需要先清除之前的，然后选择拍摄的图片
                selectedList.clear();
            } else if (selectedList.size() >= maxCount) {
                ToastShow.toastShort("选择图片的最大数量为：" + maxCount + "张");
                return;
            }
            selectedList.add(image);
            //直接点击右上角的确定
            header.mRightImage.performClick();
        }
    }

    /**
     * Shows one row per album in the album panel.
     */
    private static final class AlbumAdapter extends BaseRecyclerViewAdapter<Album, AlbumViewHoler> {

        public AlbumAdapter(Context context, @Nullable List<Album> data) {
            super(context, data);
        }

        @Override
        public AlbumViewHoler getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener, OnItemLongClickListener longListener) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.fg_layout_gallery_item, null);
            return new AlbumViewHoler(inflate, listener, longListener);
        }
    }


    /**
     * Binds one album row: a thumbnail, the album name and its image count.
     */
    private static final class AlbumViewHoler extends BaseViewHolder<Album> {
        /**
         * 相册列表功能的item
         **/
        private TextView tv_photo_title, tv_photo_num;

        private ImageView img_album;

        public AlbumViewHoler(View view, BaseRecyclerViewAdapter.OnItemClickListener onItemClickListener, BaseRecyclerViewAdapter.OnItemLongClickListener onItemLongClickListener) {
            super(view, onItemClickListener, onItemLongClickListener);
            img_album = view.findViewById(R.id.img_album);
            tv_photo_title = view.findViewById(R.id.tv_photo_title);
            tv_photo_num = view.findViewById(R.id.tv_photo_num);
        }

        @Override
        public void setData(Album data) {
            // Every album built in onLoadFinished gets an image when it is created, so index 0
            // exists. Because of the sort order, that first image is the album's newest.
            Image image = data.getImages().get(0);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(image.getPath())
                    .apply(options)
                    .into(img_album);
            tv_photo_title.setText(data.getName());
            tv_photo_num.setText(data.getImages().size() + " 张");
        }
    }


    /**
     * An inner class, so it can use the fragment's context. Its multiSelect and needCamere come
     * from the constructor and decide the camera offset.
     */
    private final class PhotoSingleAdapter extends BaseRecyclerViewAdapter<Image, PhotoSingleViewHolder> {
        /**
         * 判断为多选还是单选
         ***/
        private boolean multiSelect = false;

        /***************
         * 是否需要相机
         ***/
        private boolean needCamere = false;
        private Image image;

        private int stdWidth;
        private ArrayList<Image> selectedList = new ArrayList<>();

        public PhotoSingleAdapter(Context context, @Nullable List<Image> data) {
            super(context, data);
            // Stable ids come from getItemId, which returns the position itself.
            setHasStableIds(true);
        }

        public PhotoSingleAdapter(Context context, @Nullable List<Image> data, boolean multiSelect, boolean needCamere) {
            this(context, data);
            setHasStableIds(true);
            this.multiSelect = multiSelect;
            this.needCamere = needCamere;
        }

        @Override
        public PhotoSingleViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener, OnItemLongClickListener longListener) {
            // Inflating against the parent with attachToRoot false keeps the parent's layout type.
            // The params are then replaced by a square of stdWidth.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.fg_layout_gallery_item2, parent, false);
            // stdWidth is set in onAttachedToRecyclerView. That runs when showImageList calls
            // setAdapter, before any holder is created.
            inflate.setLayoutParams(new ViewGroup.LayoutParams(stdWidth, stdWidth));
            inflate.setWillNotCacheDrawing(true);
            return new PhotoSingleViewHolder(inflate, listener, longListener);
        }

        @Override
        public void onBindViewHolder(PhotoSingleViewHolder viewHolder, int position) {
            // image is cleared on every bind, so a camera tile never shows the previous cell's
            // image.
            image = null;
            if (needCamere) {
                // Position 0 binds null, which PhotoSingleViewHolder draws as the camera tile.
                if (position <= 0) {
                    image = null;
                } else {
                    image = dataList.get(position - 1);
                }
            } else {
                image = dataList.get(position);
            }
            viewHolder.setData(image);
        }

        @Override
        public void onViewRecycled(PhotoSingleViewHolder holder) {
            super.onViewRecycled(holder);
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            int clientWidth = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
            // The content width is split into four cells, rounded to the nearest pixel. For
            // example, 1082 px gives 270.5 + 0.5, which is 271, and 1081 px gives 270.
            stdWidth = (int) ((clientWidth + 0.0) / 4 + 0.5);
        }

        @Override
        public int getItemCount() {
            //原本的数据量
            int size = super.getItemCount();
            //判断是否需要相机
            if (needCamere) {
                // The extra item is the camera tile at position 0.
                size++;
            }
            return size;
        }

        public ArrayList<Image> getSelect() {
            return selectedList;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

    }


    /**
     * An inner class, so hasSeletedImage reads the fragment's selection list.
     */
    private final class PhotoSingleViewHolder extends BaseViewHolder<Image> {
        private ImageView imageView; //展示单个图片
        private ImageView checkBox; //某张图片的选择框


        public PhotoSingleViewHolder(View view, BaseRecyclerViewAdapter.OnItemClickListener onItemClickListener, BaseRecyclerViewAdapter.OnItemLongClickListener onItemLongClickListener) {
            super(view, onItemClickListener, onItemLongClickListener);
            imageView = view.findViewById(R.id.img);
            checkBox = view.findViewById(R.id.checkbox);
            //调整imageview的大小
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The image view takes the square size already set on the cell in getViewHolder. This
            // needs those params set before the holder is constructed.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height));

        }

        @Override
        public void setData(Image data) {
            // A null item is the camera tile. It shows the take-photo drawable and no checkmark.
            if (null == data) {
                // 如果是空，说明点击的第一个是拍照的意图
                Glide.with(itemView.getContext())
                        .load(R.drawable.take_photo)
                        .into(imageView);
                checkBox.setVisibility(View.GONE);
            } else {

                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(data.getPath())
                        .apply(options)
                        .into(imageView);
                //改变选择标识的图标
                if (hasSeletedImage(data)) {
                    //如果在选择的数据里面，就打勾
                    checkBox.setVisibility(View.VISIBLE);
                    // hasSeletedImage matches by id, so an image selected in one album also shows
                    // checked in the all-photos album.
                    checkBox.setImageResource(R.drawable.box_checked);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //do nothing
    }

    /**
     * Scans the selection for an image with the same id and stops at the first match. It returns
     * false when the selection is empty.
     */
    private boolean hasSeletedImage(@NonNull Image image) {
        boolean find = false;
        for (Image image1 : selectedList) {
            if (image1.getId() == image.getId()) {
                find = true;
                break;
            }
        }
        return find;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Holds one MediaStore row, or just a path for a photo taken from the camera tile. It is
     * Parcelable so it can travel in the broadcast's ArrayList extra.
     */
    public final static class Image implements Parcelable {
        private String path;

        private String name;

        private long dateTime;

        private int id;

        private String thumbPath;

        private String bucket;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getDateTime() {
            return dateTime;
        }

        public void setDate(long dateTime) {
            this.dateTime = dateTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Built on each call by joining path, the platform separator and the stored thumbPath
         * value.
         */
        public String getThumbPath() {
            return path + File.separator + thumbPath;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public String getFolderName() {
            return bucket;
        }

        public void setFolderName(String bucket) {
            this.bucket = bucket;
        }

        @Override
        public String toString() {
            return "Image{" +
                    "path='" + path + '\'' +
                    ", name='" + name + '\'' +
                    ", dateTime=" + dateTime +
                    ", id=" + id +
                    ", thumbPath='" + thumbPath + '\'' +
                    ", bucket='" + bucket + '\'' +
                    '}';
        }

        public Image() {

        }

        /**
         * The same media item, matched by id as hasSeletedImage does, so a selection still finds
         * its images after a reload has built new Image objects for them.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof Image && ((Image) o).id == id;
        }

        @Override
        public int hashCode() {
            // Agrees with equals, since both use the id alone. For example, id 42 hashes to 42.
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in Image(Parcel). Changing one side
            // without the other shifts every field.
            dest.writeString(this.path);
            dest.writeString(this.name);
            dest.writeLong(this.dateTime);
            dest.writeInt(this.id);
            dest.writeString(this.thumbPath);
            dest.writeString(this.bucket);
        }

        protected Image(Parcel in) {
            this.path = in.readString();
            this.name = in.readString();
            this.dateTime = in.readLong();
            this.id = in.readInt();
            this.thumbPath = in.readString();
            this.bucket = in.readString();
        }

        /**
         * Parcelable lists such as the broadcast extra need CREATOR to rebuild Image objects on
         * the receiving side.
         */
        public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * A named group of images. Albums are built only in onLoadFinished.
     */
    public final static class Album {
        private String name;
        private List<Image> images = new CopyOnWriteArrayList<>();

        /**
         * Returns the live list, not a copy. Grid adapters built in showImageList read it
         * directly.
         */
        public List<Image> getImages() {
            if (null == images) {
                images = new CopyOnWriteArrayList<>();
            }
            return images;
        }

        /**
         * Appends in call order, so the album keeps the query's newest-first order.
         */
        public void addImage(@NonNull Image image) {
            if (null == images) {
                images = new CopyOnWriteArrayList<>();
            }
            images.add(image);

        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
