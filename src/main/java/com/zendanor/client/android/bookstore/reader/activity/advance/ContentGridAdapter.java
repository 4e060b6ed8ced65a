/*
 * Grid adapter that shows one thumbnail per Chapter in the given list. Each new cell is inflated
 * once and gets a ContentViewHolder stored as its tag, so recycled cells skip the findViewById
 * lookup. Each bitmap is fetched through ImageCache with a cache key and a file path built from
 * the current book. The adapter only reads the list and does not copy it.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.client.android.bookstore.disklru.ImageCache;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

import java.util.List;

public class ContentGridAdapter extends BaseAdapter {
	
	private List items;
	private EPUPReader reader;
	private String bookId;
	
	public ContentGridAdapter(EPUPReader reader, List items) {
		this.reader = reader;
		this.items = items;
		// Despite its name, this field holds the book path and is used only as the directory
		// prefix of the image path.
		bookId = reader.bookManager.getBookPath();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if (view == null)
		{
			LayoutInflater layoutInflater = 
					(LayoutInflater) reader.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// The layout is chosen only when a cell is first inflated: more than two items gives
			// the regular grid, and two or fewer gives the left-aligned variant.
			if(items != null && items.size() > 2)
			view = layoutInflater.inflate(LayoutIds.inflater_enhan_ui_content_grid, null);
			else
				view = layoutInflater.inflate(
						LayoutIds.inflater_enhan_ui_content_grid_left_aligned,
						null);
			ContentViewHolder holder = new ContentViewHolder();
			holder.coverImage = (ImageView) view.findViewById(ViewIds.img_content);
			view.setTag(holder);
		}

		ContentViewHolder holder = (ContentViewHolder)view.getTag();
		
		// Cache key is the book entry id, an underscore and the chapter id; for example, book 42
		// and chapter "m3" give "42_m3".
		String key = new StringBuilder(String.valueOf(reader.bookManager.getBookEntry().getBookId()))
				.append("_").append(((Chapter)items.get(position)).getId()).toString();
		System.out.println("ContentAdapter.getView()" + bookId);
		// The path passed alongside the key is the book path, a slash, and the chapter's fragment
		// type.
		ImageCache.loadBitmap(holder.coverImage, key, new StringBuilder(String.valueOf(bookId)).append("/")
				.append(((Chapter)items.get(position)).getFragmentType()).toString());
		
		return view;
	}
}
