/*
 * Binds videos to grid cells that show a placeholder image and a duration label, and starts a
 * ThumbnailLoader per cell while loadThumbnails is true. After PopupModeActivity's scroll listener
 * clears that flag, getView instead cancels its own pending tasks and hides the duration, leaving
 * loading to the listener's tasks. replaceItems sorts the incoming list in place before the base
 * class copies it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VideoThumbAdapter extends ListBaseAdapter<VideoItem>
{
	private static final String TAG = "e";
	/**
	 * The item reference lets the scroll listener rebuild a thumbnail task for a visible cell from
	 * its tag.
	 */
	public static final class ThumbViewHolder
	{
		public ImageView thumbnail;
		public VideoItem item;
		public TextView durationView;
	}
	
	boolean loadThumbnails = true;
	
	/**
	 * Tasks started from getView; emptied by cancelPendingTasks.
	 */
	public Set<ThumbnailLoader> pendingTasks = new HashSet<ThumbnailLoader>();
	private Context context;

	VideoThumbAdapter(Context context)
	{
		this.context = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ThumbViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ThumbViewHolder();
			// Inflating against the parent with attachToRoot false gives the cell the grid's
			// layout params.
			convertView = inflater.inflate(R.layout.list_item_gallery,parent,false);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.imgThumbnail);
			holder.durationView = (TextView)convertView.findViewById(R.id.txtDuration);
		}
		else
			holder = (ThumbViewHolder)convertView.getTag(); 
		
		holder.thumbnail.setId(position);
		// Each bind starts from the placeholder, so a recycled cell does not keep an earlier
		// video's image while its task runs.
		holder.thumbnail.setImageResource(R.drawable.exit_sample_loading);
		holder.item = getItem(position);
		convertView.setTag(holder);
		
		if(loadThumbnails){
			ThumbnailLoader thumbTask = new ThumbnailLoader(context, holder.thumbnail,holder.durationView, holder.item.path, holder.item.type);
			if (pendingTasks == null) {
				pendingTasks = new HashSet<ThumbnailLoader>();
			}
			if (!pendingTasks.contains(thumbTask))
			{
				try
				{
					thumbTask.execute();
					// Added only after execute returns, so a task that fails to start is not
					// tracked.
					pendingTasks.add(thumbTask);					
				}
				catch (Exception ignored) {}
			}
		}
		else
		{
			try
			{
				// Once loading is off, every bind cancels all still-pending tasks from earlier
				// binds.
				cancelPendingTasks();
			}
			catch (Exception ignored) {}
			holder.durationView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	@Override
	public final void replaceItems(List<VideoItem> newItems)
	{
		if (newItems != null) {
			// Sorting uses VideoItem's natural order and mutates the caller's list, which
			// PopupModeActivity shares with VideoApp.
			Collections.sort(newItems);
		}
		
		super.replaceItems(newItems);
	}

	private void cancelPendingTasks() throws Exception {
		Iterator<ThumbnailLoader> it = pendingTasks.iterator();
		while (it.hasNext()) {
			ThumbnailLoader task = it.next();
			task.cancel(true);
			it.remove();
		}
	}

}
