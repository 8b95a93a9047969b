/*
 * Lets the user browse external storage in a list and pick one file, reporting the choice through
 * an in-app broadcast. Setup lists the storage root, with folders before files and each group
 * ordered by name ignoring case. Tapping a folder clears and refills the shared file list with
 * that folder's sorted contents and refreshes the adapter. Tapping a file broadcasts its path, its
 * name and the caller's identifier, then closes the page. Each back press climbs one level until
 * the root is reached.
 */
package com.ralbelio.base.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbelio.base.BaseRecyclerViewAdapter;
import com.ralbelio.base.FileListAdapter;
import com.ralbelio.base.R;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.widget.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xutils.common.util.DensityUtil;

/**
 * 选择文件Fragment
 */
public class FileChooserFragment extends BaseFragment {
	private File mSDFilePath;
	/**
	 * Created once in the constructor; openFile clears and refills this same instance rather than
	 * assigning a new one.
	 */
	private ArrayList<File> mFileList;
	/**
	 * Folder now shown; stays null when storage was not mounted at setup, so back presses are
	 * never consumed.
	 */
	private File currentPath;
	private RecyclerView mRecyclerView;
	private FileListAdapter mAdapter;
	private TextView mTvEmpty;
	private TextView mTvIndex;

	/* 通信所用标识 */
	public static final String EXTRA_KEY_ID = "extra_key_id";

	/* FileChooser 选择成功后发送的广播 */
	public static final String ACTION_SELECT = "SELCE_FILE";
	/**
	 * Taken from the arguments and echoed under EXTRA_KEY_ID in the result broadcast so a receiver
	 * can match the reply to its request.
	 */
	private String parantIdentification;

	public FileChooserFragment() {
		mFileList = new ArrayList<File>();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Arguments must be set before attach; without a non-empty identifier the page closes at
		// once.
		parantIdentification = getArguments().getString(EXTRA_KEY_ID);
		if (TextUtils.isEmpty(parantIdentification))
			closePage();
	}

	@Override
	public boolean onBackPressed() {
		// Walks one level up per press until the storage root. Returning false at the root, or
		// with no SD card, lets the host handle back as usual.
		if (currentPath != null && !currentPath.equals(mSDFilePath)) {
			openFile(currentPath.getParentFile());
			return true;
		}
		return false;
	}

	@Override
	public View getContentView() {
		return LayoutInflater.from(mContext).inflate(R.layout.activity_file_chooser, null);
	}

	@Override
	public void findViews() {
		mRecyclerView = contentView.findViewById(R.id.recycler_view);
		mTvEmpty = contentView.findViewById(R.id.tv_empty);
		mTvIndex = contentView.findViewById(R.id.tv_index);
		RecycleViewDivider recycleViewDivider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(0.5f), ContextCompat.getColor(mContext, R.color.common_divider_color));
		mRecyclerView.addItemDecoration(recycleViewDivider);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
	}

	@Override
	public void initHeader() {
		header.setTitle(getResources().getString(R.string.file_chooser));
	}

	@Override
	public void initContent() {
		getFileData();
		// Shows the root path, or nothing when storage was not mounted.
		mTvIndex.setText(currentPath == null ? "" : currentPath.toString());
		mAdapter = new FileListAdapter(mContext, mFileList);
		mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void itemClick(int position) {
				// position indexes mFileList, the list handed to the adapter.
				File data = mFileList.get(position);
				if (data.isDirectory()) {
					openFile(data);
				} else {
					// 点击的是文件会发送广播，使用LocalBroadcastManager只有应用内部可以接到
					Intent intent = new Intent(ACTION_SELECT);
					String filepath = data.getAbsolutePath();
					String filename = data.getName();
					Bundle bundle = new Bundle();
					bundle.putString("path", filepath);
					bundle.putString("name", filename);
					intent.putExtra("file", bundle);
					intent.putExtra(EXTRA_KEY_ID, parantIdentification);
					// The synchronous send runs the receivers before returning, so they see the
					// result before closePage runs.
					LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
					closePage();
				}
			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}

	private void getFileData() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mSDFilePath = Environment.getExternalStorageDirectory();
			currentPath = mSDFilePath;
			// listFiles can return null; sortFile turns that into an empty array, so addAll never
			// sees null.
			File[] files = mSDFilePath.listFiles();
			Collections.addAll(mFileList, sortFile(files));
		} else {
			ToastShow.toastShow(getResources().getString(R.string.sdcard_error), Toast.LENGTH_SHORT);
		}
	}

	private File[] sortFile(File[] files) {
		// listFiles() returns null for unreadable directories
		if (files == null) {
			return new File[0];
		}
		ArrayList<File> fileList = new ArrayList<File>();
		Collections.addAll(fileList, files);
		// Example: b.txt, Music, a.txt, Download becomes Download, Music, a.txt, b.txt.
		Collections.sort(fileList, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				if (lhs.isDirectory() && rhs.isDirectory()) {
					return lhs.getName().compareToIgnoreCase(rhs.getName());
				} else if (lhs.isDirectory() && rhs.isFile()) {
					// 文件夹在前，文件在后
					return -1;
				} else if (lhs.isFile() && rhs.isDirectory()) {
					return 1;
				} else {
					// Two files, or entries that report neither type, are ordered by name ignoring
					// case.
					return lhs.getName().compareToIgnoreCase(rhs.getName());
				}
			}
		});
		return fileList.toArray(new File[fileList.size()]);
	}

	@Override
	public void setListener() {

	}

	private void openFile(File file) {
		// Set first so that a later back press climbs from this folder.
		currentPath = file;
		File[] files = file.listFiles();
		mFileList.clear();
		mTvIndex.setText(currentPath.toString());
		Collections.addAll(mFileList, sortFile(files));
		mAdapter.notifyDataSetChanged();
		// Uses the raw listing, so an unreadable folder (null) shows the empty label the same way
		// as an empty one.
		if (files == null || files.length == 0) {
			mTvEmpty.setVisibility(View.VISIBLE);
		} else {
			mTvEmpty.setVisibility(View.GONE);
		}
	}
}
