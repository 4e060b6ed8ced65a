/*
 * Toggles the caption area of the full-screen image between its collapsed and expanded heights on
 * each tap of the caption icon, and swaps the icon to match. The chosen height is stored in the
 * activity's descriptionHeight and applied to both the WebView and its enclosing layout.
 */
package com.zendanor.client.imageshelf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendanor.client.android.bookstore.reader.DimenIds;
import com.zendanor.client.android.bookstore.reader.DrawableIds;

class CollapseClickListener implements View.OnClickListener {
	/**
	 * Starts false to match the collapsed height that ImageFullScreen gives the layout in
	 * onCreate.
	 */
	boolean expanded;

	final ImageFullScreen screen;
	private final ImageView captionIcon;
	private final WebView description;
	private final RelativeLayout layout;

	CollapseClickListener(ImageFullScreen fullScreen, ImageView captionIcon,
			WebView description, RelativeLayout imageDescriptionLayout) {
		screen = fullScreen;
		this.captionIcon = captionIcon;
		this.description = description;
		this.layout = imageDescriptionLayout;
		expanded = false;
	}

	@Override
	public void onClick(View v) {
		if (expanded) {
			screen.descriptionHeight = (int) screen
					.getResources()
					.getDimension(
							DimenIds.imageshelf_full_description_collapse_height);
			expanded = false;
			captionIcon.setImageResource(DrawableIds.shrink_imagecaption_icon);
		} else {

			screen.descriptionHeight = (int) screen
					.getResources()
					.getDimension(
							DimenIds.imageshelf_full_description_expanded_height);
			expanded = true;
			captionIcon
					.setImageResource(DrawableIds.expanded_imagecaption_icon);
		}

		// Both views get the same height, so the text and its container grow and shrink together;
		// the params are set again so the new height takes effect in layout.
		ViewGroup.LayoutParams descriptionLayoutParams = description.getLayoutParams();
		descriptionLayoutParams.height = screen.descriptionHeight;
		description.setLayoutParams(descriptionLayoutParams);

		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.height = screen.descriptionHeight;
		layout.setLayoutParams(params);
	}
}
