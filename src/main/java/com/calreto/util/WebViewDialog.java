/*
 * Shows a web page in a borderless, translucent dialog placed at a caller-given rectangle, and
 * lets the page's script close it or pass commands to native code. Callers set the address with
 * setUrl and then call start, which builds the dialog and keeps it in a static field. onCreate
 * reads that field, so showing must go through start. The static close, onPause and onResume act
 * on that dialog and do nothing when none is open. Page loads drive a spinner, and close destroys
 * the web view before telling native code the view has gone.
 */
package com.calreto.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calreto.blockjigsaw.R;

import java.lang.reflect.Method;

public class WebViewDialog extends Dialog {
	private Context mContext; 
	private String mUrl; 
	private WebView mWebView; 
	private ProgressBar mProgressBar; 
	private boolean mIsPaused = false;

	private int mX = 0;
	private int mY = 0;
	private int mWidth = 0;
	private int mHeight = 0;

	/**
	 * The address the next start call loads; the constructor copies it, so a later setUrl does not
	 * change a dialog that is already open.
	 */
	static String mUrlInput = "";

	/**
	 * The open dialog, or null; close resets it to null, so repeated close calls do nothing.
	 */
	static WebViewDialog mDialog;

	public WebViewDialog(Context context, String url) {

		super(context);
		mContext = context;

		mUrl = url;
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout = inflater.inflate(R.layout.webdialogview, null); 
		setContentView(layout); 

		// 웹뷰 설정 
		mWebView = findViewById(R.id.webview);

		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(false);

		// Reads the static field rather than this; start assigns it before calling show, and show
		// is what runs onCreate.
		Window window = mDialog.getWindow(); 

		WindowManager.LayoutParams wlp = window.getAttributes(); 

		wlp.x = mX;
		wlp.y = mY;
		wlp.width = mWidth;
		wlp.height = mHeight;
		// With left-top gravity, x and y are offsets from the screen's top-left corner, so
		// start(c, 100, 50, 600, 400) gives a 600 by 400 window placed 100 px right and 50 px
		// down.
		wlp.gravity = Gravity.LEFT | Gravity.TOP; 
		wlp.format = PixelFormat.TRANSLUCENT;

		window.setAttributes(wlp); 

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		WebSettings webSettings = mWebView.getSettings(); 
		webSettings.setJavaScriptEnabled(true); 
		// Page script reaches WebViewPluginInterface as window.AndroidInterface, so it can call,
		// for example, AndroidInterface.Close().
		mWebView.addJavascriptInterface(new WebViewPluginInterface(), "AndroidInterface");

		webSettings.setLoadWithOverviewMode(true); //화면 크기에 맞출지 여부 
		webSettings.setUseWideViewPort(true); //자동 크기 맞춤 

		RelativeLayout.LayoutParams webparam = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		webparam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		webparam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		webparam.setMargins(0, 0,0,0);

		mWebView.setLayoutParams(webparam);

		// The window starts unable to take focus; start clears this flag only after show returns,
		// once the window is up with its immersive flags set.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		AMGUtil.setImmersiveModeFlags(window);

		mWebView.setWebViewClient(mMyWebClient); 

		mWebView.setBackgroundColor(Color.BLACK);
		mWebView.loadUrl(mUrl); 

		// 프로그레스바 설정 
		mProgressBar = findViewById(R.id.progressbar); 

		mProgressBar.setVisibility(View.INVISIBLE);

		// 닫기버튼 설정

		ImageButton closeBtn = findViewById(R.id.btnclose);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) { 

				close();
			}
		});
	}

	@Override
	public void onBackPressed(){
		// super cancels the dialog; close then also destroys the web view and notifies native
		// code, which a plain cancel would not do.
		super.onBackPressed();
		close();
	}

	public void startProgressBar()
	{
		mProgressBar.setIndeterminate(true);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void stopProgressBar()
	{
		mProgressBar.setVisibility(View.INVISIBLE);
	}


	private void pauseBrowser() {
		// mIsPaused makes repeated pauses do nothing, and resumeBrowser acts only after a pause,
		// so the calls stay paired.
		if (!mIsPaused && mWebView != null) {
			callHiddenWebViewMethod(mWebView, "onPause");
			mWebView.pauseTimers();
			mIsPaused = true;
		}
	}

	private void resumeBrowser() {
		if (mIsPaused && mWebView != null) {
			callHiddenWebViewMethod(mWebView, "onResume");
			mWebView.resumeTimers();
			mIsPaused = false;
		}
	}


	/**
	 * Looks up a public no-argument WebView method by name and invokes it; any lookup or
	 * invocation failure is caught and ignored, so an absent method has no effect.
	 */
	private void callHiddenWebViewMethod(WebView wv, String name) {
		try {
			Method method = WebView.class.getMethod(name);
			if (method != null && mWebView != null)
				method.invoke(mWebView);
		} catch (Exception e) {
			// No such a method, never mind
		}
	}


	/**
	 * Nulling the field after destroy makes pause, resume and a second call skip the web view.
	 */
	public void closeWebview() { 
		if (mWebView != null) { 
			mWebView.stopLoading(); 
			mWebView.destroy();
			mWebView = null; 
		} 
	}

	class WebViewPluginInterface {
		public WebViewPluginInterface() {
		}

		@JavascriptInterface
		public void Close() {
			// The bridge runs on its own thread; web view calls must run on the main one.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					close();
				}
			});
		}

		/**
		 * These bridge methods only forward a command name and the script's argument to native
		 * code, and they leave the dialog open.
		 */
		@JavascriptInterface
		public void ClosePopup() {
			AMGNativeWrapper.SendMsg("close_web", ""); 
		}

		@JavascriptInterface
		public void OpenUrl(final String url) { 
			AMGNativeWrapper.SendMsg("open_url", url); 
		}

		@JavascriptInterface
		public void OpenMarket(final String packagename) { 
			AMGNativeWrapper.SendMsg("goto_market", packagename); 
		}


		@JavascriptInterface
		public void RunApp(final String itemcode) { 
			AMGNativeWrapper.SendMsg("run_app", itemcode); 
		}

		@JavascriptInterface
		public void OpenShop(final String tab) { 
			AMGNativeWrapper.SendMsg("open_shop", tab); 
		}

		@JavascriptInterface
		public void BuyItem(final String itemcode) { 
			AMGNativeWrapper.SendMsg("buyitem", itemcode); 
		}

		@JavascriptInterface
		public void QuitGame() { 
			AMGNativeWrapper.SendMsg("exit_app", ""); 
		}

	}	

	public final class InAppBridge {
		public InAppBridge() 
		{
		}

		public void BuySuccess(String val) 
		{ 
			close();
		}

		public void CloseWindow() 
		{ 
			close();
		}
	}


	/**
	 * Shows the spinner while a page loads and hides it when the page finishes or fails; on
	 * finish, immersive mode is applied again.
	 */
	WebViewClient mMyWebClient = new WebViewClient() {
		@Override 
		public void onPageStarted(WebView view, String url, Bitmap favicon) { 
			startProgressBar();

		}

		// 페이지 로딩이 끝났을때 
		@Override 
		public void onPageFinished(WebView view, String url) { 
			stopProgressBar(); 
			AMGUtil.setImmersiveMode(true);
		}

		@Override 
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
			super.onReceivedError(view, errorCode, description, failingUrl); 
			stopProgressBar(); 
		} 
	}; 


	public static void setUrl(final String url) { 
		mUrlInput = url;
	} 

	public static void start(final Context c, final int x, final int y, final int width, final int height) {
		// Each call builds a new dialog and stores it in mDialog; position and size are set before
		// show because onCreate reads them.
		mDialog = new WebViewDialog(c, mUrlInput);
		mDialog.mX = x;
		mDialog.mY = y;
		mDialog.mWidth = width;
		mDialog.mHeight = height;
		// Must come before show, because window features can only be requested before the content
		// is set.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();

		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	public static void close(){

		if(mDialog != null)
		{
			mDialog.closeWebview();
			mDialog.dismiss();
			mDialog = null;

			// Native code is told the view closed only when a dialog was actually open.
			AMGNativeWrapper.nativeWebViewClosed();
		}
	} 

	public static void onPause() {
		if(mDialog != null)
			mDialog.pauseBrowser();
	}

	public static void onResume() {
		if(mDialog != null)
			mDialog.resumeBrowser();
	}

}
