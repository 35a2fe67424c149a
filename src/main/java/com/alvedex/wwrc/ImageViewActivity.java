/*
 * Full-screen image viewer with pinch zoom. onCreate reads a local file path or a remote URL from
 * the launching intent. A non-empty file path wins and is loaded through previewCapturedImage;
 * otherwise a non-empty URL is passed to a shared helper that loads it along with the progress
 * bar. If neither extra is set, nothing is loaded.
 */
package com.alvedex.wwrc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alvedex.wwrc.Utils.ImageUtils;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cuneytayyildiz.gestureimageview.GestureImageView;

import java.io.File;

public class ImageViewActivity extends AppCompatActivity{

	private String mUrl;
	private String mFilePath;
	private GestureImageView mImgDisplay;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_image_zoom);
		
		mFilePath = getIntent().getStringExtra("FILE");
		mUrl = getIntent().getStringExtra("URL");

		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mImgDisplay = (GestureImageView) findViewById(R.id.imgDisplay);
		
		if (mFilePath != null && !mFilePath.equals("")){
			previewCapturedImage(this, Uri.parse(mFilePath), mImgDisplay, mProgressBar);
		}else if (mUrl != null && mUrl.length() > 0){
			// load the full-size image instead of the thumbnail
			if (mUrl.contains("/thumb")){
				// For example ".../thumb/a.jpg" becomes ".../a.jpg"; every occurrence of "/thumb"
				// is removed, not just the first.
				mUrl = mUrl.replace("/thumb", "");
			}
				
			Utils.setGlideWithProgressBar(this, mUrl, mImgDisplay, mProgressBar);
		}
	} 
	
	@SuppressWarnings("deprecation")
	public File previewCapturedImage(Context context, Uri imageUri, final ImageView img, final ProgressBar progressBar) {
        // The image at this URI goes through the helper before Glide reads the file.
        ImageUtils.normalizeImageForUri(context, imageUri);
        // Only the URI's path is used, so a file-style URI is expected; the same File is also
        // returned to the caller.
        File file = new File(imageUri.getPath());

		DisplayMetrics display = context.getResources().getDisplayMetrics();
	    final int height = display.heightPixels;
	    final int width = display.widthPixels;
		
	    if (img != null) {
			Glide
               .with(context)
               .load(file.getAbsolutePath())
               .asBitmap()
               .diskCacheStrategy(DiskCacheStrategy.ALL)
               .placeholder(R.drawable.empty_photo)
               .error(R.drawable.empty_photo)
               .into(new SimpleTarget<Bitmap>(width,height) {
            	    @Override
            	    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            	        img.setImageBitmap(resource);
            	        progressBar.setVisibility(View.GONE);
            	    }

            	    @Override
            	    public void onLoadFailed(Exception e, Drawable errorDrawable) {
            	        // Both callbacks hide the progress bar, so it goes away whether the load
            	        // succeeds or fails; here the error drawable set above is shown instead.
            	        super.onLoadFailed(e, errorDrawable);
            	        img.setImageDrawable(errorDrawable);
            	        progressBar.setVisibility(View.GONE);
            	    }
            	});
		}
		
		return file;
	}
}
