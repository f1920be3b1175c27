/* Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here). */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity instance;
	private GLSurfaceView glView;

	public static Cocos2dxActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// A plain view with no renderer, unlike cocos2d-x, which builds a Cocos2dxGLSurfaceView
		// with its native renderer.
		glView = new GLSurfaceView(this);
		setContentView(glView);
	}

	public GLSurfaceView getGLView() {
		return glView;
	}
}
