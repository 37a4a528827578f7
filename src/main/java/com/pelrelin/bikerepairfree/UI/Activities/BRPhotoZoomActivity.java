/*
 * Shows a single photo full screen in a TouchImageView, with a close button. Callers build the
 * launch intent with newIntentWithBitmap, which turns the bitmap into JPEG bytes under the extra
 * "photo". onCreate decodes those bytes back into a bitmap.
 */
package com.pelrelin.bikerepairfree.UI.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.Utilities.TouchImageView;

import java.io.ByteArrayOutputStream;

public class BRPhotoZoomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_photo_zoom);
		
		TouchImageView imageView = (TouchImageView)findViewById(R.id.imagePhoto);

		// The activity must be started with extras holding a "photo" byte array, as
		// newIntentWithBitmap builds.
		byte[] bytes = getIntent().getExtras().getByteArray("photo");
		Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

		imageView.setImageBitmap(photo);
		
		ImageButton btnClose = (ImageButton)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public static Intent newIntentWithBitmap(Context c, Bitmap thePhoto)
	{
		Intent zoomPhotoIntend = new Intent(c, BRPhotoZoomActivity.class);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// The JPEG quality of 50 is lossy, so the zoom view shows this recompressed copy rather
		// than the caller's original bitmap.
		thePhoto.compress(Bitmap.CompressFormat.JPEG, 50, stream);

		byte[] photo = stream.toByteArray();

		zoomPhotoIntend.putExtra("photo", photo);
		
		return zoomPhotoIntend;
	}
}
