/*
 * Feeds the image grid. Each row shows a PageEntry's title and, for entries whose index is 0, a 95
 * by 95 thumbnail decoded from the file under basePath; any other entry gets a video placeholder.
 * The selected position picks the active or normal background. Each row view carries the entry's
 * title, label and index as tags, and ImageItemClickListener reads these tags because getItem
 * returns null.
 */
package com.zendanor.client.imageshelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.BitmapUtils;
import com.zendanor.epub.model.PageEntry;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

@SuppressLint("ViewHolder")
public class ImageAdapter extends BaseAdapter  implements ListAdapter {
	/**
	 * PageEntry objects; null until setData is called, which getCount reports as zero rows.
	 */
	private List items;
    private Context context;
    private Bitmap thumbnail;
    private String basePath;
    private int selectedPosition = 0;
    
   	String getBasePath(){
   		return basePath;   		
   	}
    /**
     * Redraws every row so that only the new position gets the active background.
     */
    void setSelectedPosition(int position){
    	this.selectedPosition=position;
    	notifyDataSetChanged();
    }
    
    public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
    public ImageAdapter(Context context) {
        this.context = context;
    }
    void setData(String basePath,List objects){
    	this.basePath=basePath;
    	this.items=objects;
    	notifyDataSetChanged();
    }
    /**
     * Joins by plain concatenation, so basePath needs its trailing separator: a base of /b/OEBPS/
     * and a description of img/a.jpg give /b/OEBPS/img/a.jpg.
     */
    String getImagePath(int position){
    	return basePath+((PageEntry)items.get(position)).getDescription();
    }

    @Override
    public int getCount() {
    	return (items!=null)?items.size():0;
    }
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView only decides whether the thumbnail
		// padding is set.
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout=(LinearLayout)inflater.inflate(LayoutIds.imageshelf_row_item, parent, false);       
		TextView imageTitle;
		ImageView thumb_icon;
		if (convertView == null) {
			thumb_icon = (ImageView) layout.findViewById(ViewIds.imageshelf_thumb_icon);
			imageTitle = (TextView) layout.findViewById(ViewIds.imageshelf_image_title);
			thumb_icon.setPadding(8, 8, 8, 8);
		} else {
			thumb_icon = (ImageView) layout.findViewById(ViewIds.imageshelf_thumb_icon);
			imageTitle = (TextView) layout.findViewById(ViewIds.imageshelf_image_title);
		}
		imageTitle.setText(((PageEntry)items.get(position)).getTitle());
		// Index 0 marks an image; any other index gets a video placeholder and no bitmap.
		if(((PageEntry)items.get(position)).getIndex()==0){
			String uri = getImagePath(position);
			FileInputStream inputStream = null;
			/***
			 * if opening the file fails, the empty descriptor is kept
			 */
			FileDescriptor fd=new FileDescriptor();
			try {
				inputStream = new FileInputStream(uri);
				fd = inputStream.getFD();				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Decoding happens before close because the descriptor belongs to the open stream.
			thumbnail = BitmapUtils.decodeSampledBitmap(fd,
					95, 95);			
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			thumb_icon.setImageBitmap(thumbnail);
			if (position == selectedPosition) {
				thumb_icon.setBackgroundResource(DrawableIds.imageshelf_image_bg_active);
			} else {
				thumb_icon.setBackgroundResource(DrawableIds.imageshelf_image_bg_normal);
			}
		} else {
			if (position == selectedPosition) {
				thumb_icon
						.setBackgroundResource(DrawableIds.video_placeholder_active);
			} else {
				thumb_icon
						.setBackgroundResource(DrawableIds.video_placeholder_normal);
			}
		}
		// ImageItemClickListener reads these tags to build its Intent, and IMAGE_MEDIATYPE holds
		// the boxed index that it compares with 0.
		layout.setTag(ViewIds.IMAGE_TITLE, ((PageEntry)items.get(position)).getTitle());
		layout.setTag(ViewIds.IMAGE_DESCRIPTION, ((PageEntry)items.get(position)).getLabel());
		layout.setTag(ViewIds.IMAGE_MEDIATYPE, ((PageEntry)items.get(position)).getIndex());
		// The field is cleared after each row, so it never holds a row's bitmap between calls.
		thumbnail=null;
		return layout;
	}
}
