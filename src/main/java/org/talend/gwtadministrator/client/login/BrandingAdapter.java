/*
 * Swaps the header and logo background images for branded ones when the server reports a product
 * key other than "default". adapt() fetches the key asynchronously, and the private adapt(key)
 * then probes each image type with its own HEAD request. Each probe injects a CSS rule pointing
 * either at the branded file or, if it fails, at the default file. The probes run independently,
 * so one missing image falls back without affecting the others.
 */
package org.talend.gwtadministrator.client.login;

import com.google.gwt.dom.client.StyleInjector;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.login.BrandingService;

public class BrandingAdapter {

	public static void adapt() {
		BrandingService.Util.getInstance().getProductKey(new AsyncCallbackAdapter<String>() {

			@Override
			public void onSuccess(String result) {
				// With the key "default" nothing is probed and no rule is injected at all.
				if (!result.equals("default")) {
					adapt(result);
				} 
			}
		});
	}
	
	private static final String TAC_IMAGES_BRANDING = "resources/tac/images/branding/";
	private static void adapt(final String key) {
		for (final ImageType imageType : ImageType.values()) {
			// For example, key "k1" with LOGO gives resources/tac/images/branding/k1_logo.png.
			final String imageUrl = TAC_IMAGES_BRANDING + key + "_" + imageType.imagePostfix + ".png";
			RequestBuilder requestBuilder = new RequestBuilder(RequestBuilder.HEAD, imageUrl);
			try {
			  requestBuilder.sendRequest("test", new RequestCallback(){
			    public void onResponseReceived(Request request, Response response) {
			      String contentType = response.getHeader("Content-Type");		      	
			      // Only the Content-Type header is checked, not the status code; a missing header
			      // or any non-image type falls back to the default file.
			      if (contentType != null && contentType.startsWith("image/")){
			    	  //injecting css for replacing default image
			    	  StyleInjector.inject("."+ imageType.cssClass +" {background-image: url("+imageUrl+" );}");
			      }else{
			    	  loadDefaultImage(imageType);
			      }
			    }

			    public void onError(Request request, Throwable exception) {
			    	loadDefaultImage(imageType);
			    }});
			} catch (RequestException e) {
				  // Failing to send the request at all falls back the same way as an error or a
				  // non-image response.
				  loadDefaultImage( imageType);
			}
		}
	}
	
	/**
	 * Uses the same directory and postfix with a "default_" prefix, so LOGO gives
	 * resources/tac/images/branding/default_logo.png.
	 */
	private static void loadDefaultImage(ImageType imageType) {
		String defaultImageUrl = TAC_IMAGES_BRANDING + "default_"
	    		  + imageType.imagePostfix + ".png";
	      StyleInjector.inject("." + imageType.cssClass + " {background-image: url(" + defaultImageUrl + " );}");
	}
	
	/**
	 * cssClass is the selector the injected rule targets and imagePostfix is the file-name suffix;
	 * FOND_FILET, for instance, maps class header2 to the file ending _fondFilet.png.
	 */
	private enum ImageType {
		FOND_FILET( 	"header2", "fondFilet" ),
		LOGO( 	"logo", 	"logo" ),
		HEADER( 		"header-left","header" );
		
		String cssClass, imagePostfix;
		ImageType(String cssClass, String imagePostfix) {
			this.cssClass = cssClass;
			this.imagePostfix = imagePostfix;
		}
	}

}
