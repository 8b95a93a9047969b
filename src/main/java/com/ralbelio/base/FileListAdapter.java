/*
 * Binds a list of File objects to RecyclerView rows for a file chooser. The base adapter asks
 * getViewHolder for each row holder and passes its click and long-click listeners through. Each
 * holder then fills its views in setData. A directory row shows its entry count, last-modified
 * time and a right arrow. A file row shows a readable size and an icon chosen from the file name.
 */
package com.ralbelio.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbelio.base.utils.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseRecyclerViewAdapter<File, FileListAdapter.FileChooserViewHolder>{
	public FileListAdapter(Context context, @Nullable List<File> mData) {
		super(context, mData);
	}

	@Override
	public FileChooserViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
		// attachToRoot is false because RecyclerView attaches the row itself, while the parent
		// still supplies the layout params.
		View v = LayoutInflater.from(mContext).inflate(R.layout.listitem_file_chooser_activity, parent, false);
		return new FileChooserViewHolder(v, itemClickListener, itemLongClickListener);
	}

	static class FileChooserViewHolder extends BaseViewHolder<File> {
		private TextView tvName, tvAbout;
		private ImageView ivIcon, ivRight;

		public FileChooserViewHolder(View itemView, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
			super(itemView, itemClickListener, itemLongClickListener);
			tvName = itemView.findViewById(R.id.tv_file_name);
			tvAbout = itemView.findViewById(R.id.tv_about);
			ivIcon = itemView.findViewById(R.id.iv_icon);
			ivRight = itemView.findViewById(R.id.iv_right_arrow);
		}

		@Override
		public void setData(File data) {
			tvName.setText(data.getName());
			if (data.isDirectory()){
				File[] files = data.listFiles();
				// listFiles() returns null for unreadable directories
				int count = files == null ? 0 : files.length;
				// For example, a directory with 3 entries shows "3项 | " followed by the locale's
				// date-time text.
				String about = String.valueOf(count) + "项";
				Date d = new Date(data.lastModified());
				DateFormat format = SimpleDateFormat.getDateTimeInstance();//获取日期时间
				String s = format.format(d);
				about += " | " + s;
				tvAbout.setText(about);
				ivIcon.setImageResource(FileUtils.getFileIconRid(null));
				// Only directories show the arrow. File rows use GONE, so the arrow takes no space
				// there.
				ivRight.setVisibility(View.VISIBLE);
			}else{
				// formatFileSize picks the unit from the byte count and the locale, so 2048 bytes
				// shows as roughly 2 kB.
				tvAbout.setText(Formatter.formatFileSize(itemView.getContext(), data.length()));
				ivIcon.setImageResource(FileUtils.getFileIconRid(data.getName()));
				ivRight.setVisibility(View.GONE);
			}
		}
	}
}
