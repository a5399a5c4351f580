/*
 * Renders each AlbumInfo as a list row that shows the bucket name and its video count. Recycled
 * rows are reused through a view holder kept in the row's tag.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;

public final class AlbumAdapter extends ListBaseAdapter<AlbumInfo>
{
	private Context context;

	public AlbumAdapter(Context context)
	{
		this.context = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AlbumViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new AlbumViewHolder();
			convertView = inflater.inflate(R.layout.list_item_gallery_album, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.list_gallery_album_tv_albumname);
			holder.countView = (TextView)convertView.findViewById(R.id.list_gallery_album_tv_count);
		}
		else
			holder = (AlbumViewHolder)convertView.getTag(); 
	
		AlbumInfo item = getItem(position);
		holder.nameView.setText(item.bucketName);
		holder.countView.setText(String.valueOf(item.videoCount));
		// The tag is set on every bind, after the fields are filled, so a freshly inflated row
		// already carries its holder when it comes back as convertView.
		convertView.setTag(holder);
		
		return convertView;
	}

	private final class AlbumViewHolder
	{
		TextView countView;
		TextView nameView;
	}
}
