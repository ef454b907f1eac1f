package stubhost;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the GL host (there is no GPU under Robolectric): a GLSurfaceView starts no GL thread. Once it has a
 * renderer and is attached to a window, its surface is made on the main looper: onSurfaceCreated, onSurfaceChanged
 * with the buffer size (the holder's fixed size, else the view's), then onDrawFrame every 16 ms until onPause;
 * onResume makes the surface again. GLES20 calls are Robolectric's no-ops, so nothing is drawn.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

	@RealObject private GLSurfaceView realView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GLSurfaceView.Renderer renderer;
	private boolean paused;
	private boolean created;
	private int width;
	private int height;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public void setFixedSize(int w, int h) {
			width = w;
			height = h;
		}
	};

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			renderer.onDrawFrame(GL);
			handler.postDelayed(this, 16);
		}
	};

	private final Runnable surface = new Runnable() {
		@Override
		public void run() {
			renderer.onSurfaceCreated(GL, null);
			renderer.onSurfaceChanged(GL, width > 0 ? width : realView.getWidth(), height > 0 ? height : realView.getHeight());
			frame.run();
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		createSurface();
	}

	/** Frames are drawn continuously. */
	@Implementation
	protected void setRenderMode(int mode) {
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		createSurface();
	}

	@Implementation
	protected void onPause() {
		paused = true;
		created = false;
		handler.removeCallbacks(surface);
		handler.removeCallbacks(frame);
	}

	@Implementation
	protected void onResume() {
		paused = false;
		createSurface();
	}

	private void createSurface() {
		if (renderer != null && !paused && !created && realView.isAttachedToWindow()) {
			created = true;
			handler.post(surface);
		}
	}
}
