/*
 * Shows a full-screen, zoomable picture glossary of bike parts in a WebView, with the picture
 * chosen by the app's language. Both picture names are worked out once when the screen is created.
 * The mountain-bike picture is loaded first, and the radio group switches between the mountain and
 * road pictures. The cancel button closes the screen.
 */
package com.pelrelin.bikerepairfree.UI.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.Utilities.App;

public class BRBikeGlossary extends ActionBarActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are set before setContentView, so the layout is shown without the status bar
        // from its first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.glossary_layout);
    	
        // The names are resolved only once here, so a language change while this screen is open
        // has no effect until it is recreated.
        final String mtbFileName = getMTBFileName();
        final String roadFileName = getRoadFileName();
        
        final WebView webview = (WebView)findViewById(R.id.webView);
        webview.getSettings().setBuiltInZoomControls(true);
        // Overview mode together with the wide viewport makes the WebView start zoomed out to fit
        // the picture's width, and the built-in controls let the user zoom in from there.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setBackgroundColor(Color.WHITE);
        
        // The HTML is a single img tag that points into the app's assets, for example
        // glossary/mtb_bike_glossary_fr.jpg when the French check passes.
        webview.loadDataWithBaseURL("file:///android_asset/", "<img src='file:///android_asset/glossary/" + mtbFileName + ".jpg' />", "text/html", "utf-8", null);
        
        RadioGroup bikeTypeRadio = (RadioGroup)findViewById(R.id.radioBikeType);
        
        bikeTypeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{					
			@Override
			public void onCheckedChanged(RadioGroup group, int id) 
			{	
				try
				{
					// Any id other than the two bike types leaves the current picture as it is.
					switch (id){
					case R.id.radioMTB:
						webview.loadDataWithBaseURL("file:///android_asset/", "<img src='file:///android_asset/glossary/" + mtbFileName + ".jpg' />", "text/html", "utf-8", null);
						break;
					case R.id.radioROAD:
						webview.loadDataWithBaseURL("file:///android_asset/", "<img src='file:///android_asset/glossary/" + roadFileName + ".jpg' />", "text/html", "utf-8", null);
						break;
				    default:
				        break;
					}
				} catch (Exception e){
				}
			}
		});
        
        ImageButton btnCancel = (ImageButton)findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
       		@Override
       		public void onClick(View v) {
       			finish();
       		}
        });
        
    }
    
    private String getMTBFileName(){
    	
    	// Spanish is checked before French, so Spanish wins if both checks pass. If neither
    	// passes, the base name without a suffix is used. The caller adds ".jpg".
    	if(App.isSpanishLocal())
    		return "mtb_bike_glossary_es";
    	else if(App.isFrenchLocal())
    		return "mtb_bike_glossary_fr";
    	else
    		return "mtb_bike_glossary";
    }
    
    private String getRoadFileName(){
    	
    	if(App.isSpanishLocal())
    		return "road_bike_glossary_es";
    	else if(App.isFrenchLocal())
    		return "road_bike_glossary_fr";
    	else
    		return "road_bike_glossary";
    }
}
