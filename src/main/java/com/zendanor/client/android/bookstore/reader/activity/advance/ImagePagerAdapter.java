package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.ReaderActivity;
import com.zendanor.crypto.AesDecryptor;
import com.zendanor.preferences.AppPreferences;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages of ImageViewerFragment, one per media point of the book: a zoomable picture, or for a
 * page of markup such as a table the page itself, with the media's description below. A media
 * whose source is no picture (a video) shows its thumbnail.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final ImageViewerFragment fragment;
	private final ArrayList mediaPoints;

	public ImagePagerAdapter(ImageViewerFragment fragment, ArrayList mediaPoints) {
		this.fragment = fragment;
		this.mediaPoints = mediaPoints;
	}

	@Override
	public int getCount() {
		return mediaPoints != null ? mediaPoints.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Chapter media = (Chapter) mediaPoints.get(position);
		View page = LayoutInflater.from(fragment.reader).inflate(LayoutIds.inflater_image_viwer,
				container, false);
		PhotoView imageView = (PhotoView) page.findViewById(ViewIds.pv_content);
		WebView pageView = (WebView) page.findViewById(ViewIds.wv_content);
		TextView description = (TextView) page.findViewById(ViewIds.txt_description);

		String bookPath = fragment.reader.bookManager.getBookPath();
		String src = media.getFragmentTitle();
		String lowerSrc = String.valueOf(src).toLowerCase();
		if (lowerSrc.endsWith(".html") || lowerSrc.endsWith(".htm") || lowerSrc.endsWith(".xhtml")) {
			// Book pages are stored encrypted with the book's key, as the table viewer reads them.
			String pageUrl = "file://" + bookPath + "/" + src;
			String key = fragment.pageLoader.decrypt(AppPreferences.getInstance(fragment.reader)
					.getGooglePlayString(ReaderActivity.bookId));
			imageView.setVisibility(View.GONE);
			pageView.loadDataWithBaseURL(pageUrl, AesDecryptor.decryptFile(pageUrl, fragment.reader, key),
					"application/xhtml+xml", "UTF-8", null);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(bookPath + "/" + src);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(bookPath + "/" + media.getFragmentType());
			}
			pageView.setVisibility(View.GONE);
			imageView.setImageBitmap(bitmap);
		}
		description.setText(media.getReferenceUrl());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
