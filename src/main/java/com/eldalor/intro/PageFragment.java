/*
 * Builds one intro slide by showing a single drawable resource in the page layout's image view. It
 * keeps that resource id across saved state under the "TestFragment:Content" key.
 */
package com.eldalor.intro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrano.grs.R;

@SuppressLint("ValidFragment")
public final class PageFragment extends Fragment {

    int pageResId;
    
    /**
     * The framework recreates fragments through this empty constructor, which leaves pageResId at
     * 0 until onCreate restores it from the saved bundle.
     */
    public PageFragment() {}
    
    public PageFragment(int pageResId) {
		this.pageResId = pageResId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.page, null);
		ImageView imageContainer = (ImageView) rootView.findViewById(R.id.iv_slide);
		imageContainer.setImageResource(pageResId);
		// Retaining the instance keeps this fragment, and so its pageResId, across configuration
		// changes.
		setRetainInstance(true);
		return rootView;
	}
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the id of the drawable resource
        if (savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Content")) {
                pageResId = savedInstanceState.getInt("TestFragment:Content");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the id to restore it later
        outState.putInt("TestFragment:Content", pageResId);
    }
}
