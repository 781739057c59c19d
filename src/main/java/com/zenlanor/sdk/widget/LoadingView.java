/*
 * Shows a loading image with a caption; making the view visible starts an animation on the image,
 * and hiding it stops that animation.
 */
package com.zenlanor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sdk.util.ResIds;

public class LoadingView extends LinearLayout{

	private ImageView mImage;
	private TextView mText;
	public LoadingView(Context context) {
		this(context, null);
	}
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the parent attaches the inflated layout inside this LinearLayout, so v
		// is this view and the lookups search its new children.
		View v = LayoutInflater.from(context).inflate(ResIds.LayoutRes.loadingView, this);
		mImage = (ImageView) v.findViewById(ResIds.IdRes.loadingImage);
		mText = (TextView) v.findViewById(ResIds.IdRes.loadingText);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == VISIBLE){
	    	int loadingAnimId = ResIds.AnimRes.loading;
		    // An id of 0 means there is no animation resource, so the image stays still instead of
		    // failing to load.
		    if (loadingAnimId != 0) {
		        Animation loadingAnimation = AnimationUtils.loadAnimation(this.getContext(), loadingAnimId);
		        mImage.startAnimation(loadingAnimation);
		    }
		}else{
			// Both INVISIBLE and GONE reach this branch, which stops the animation while the view
			// is hidden.
			mImage.clearAnimation();
		}
	}
	
	public void setText(String message){
		mText.setText(message);
	}
}
