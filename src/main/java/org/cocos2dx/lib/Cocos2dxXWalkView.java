/*
 * Offers a web-view-shaped set of calls on a plain View, but every method body is empty. Loading,
 * navigation, timers and script calls do nothing, and the constructor ignores viewTag.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxXWalkView extends View {

	public Cocos2dxXWalkView(Context context, int viewTag) {
		super(context);
	}

	public void setJavascriptInterfaceScheme(String scheme) {

	}
	
	public void setHardwareAccelerated() {

	}
	
	public void setScalesPageToFit(boolean scalesPageToFit) {

	}
	
	public void setWebViewRect(int left, int top, int maxWidth, int maxHeight) {
	
	}
	
	public void moveBackToGLView() {
		
	}
	public void reload() {
		
	}
	
	public boolean canGoBack() 
	{
		// Always false, so callers that check it first never go on to call goBack.
		return false;
	}
	
	public void goBack() {
		
	}
	
	public void goForward() {
		
	}
	
	public void destroy() {
		
	}
	
	public void load(final String url) {
		
	}
	
	public void load(final String url, final String data) {
		
	}
	
	public void pauseTimers() {
		
	}
	
	public void resumeTimers()
	{
		
	}
	
	public void changeUserAgent(String newagent) {
		
	}
	
	public void evaluateJavascript(String js) {
		
	}
	
	public void stopLoading()
	{
		
	}
}
