/*
 * Swaps a button's background between two drawables while it is touched. setImage stores the
 * normal and pressed images, and the listener returned by getBtnTouchListener reads them on every
 * event, so setImage should run before the listener is attached.
 */
package cn.calbefen.common.listener;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class ButtonListener {
	
	private Drawable commonImage;
	private Drawable pressImage;

	public ButtonListener setImage(Drawable commonImage, Drawable pressImage) {
		this.commonImage = commonImage;
		this.pressImage = pressImage;
		return this;
	}

	
	private View.OnTouchListener btnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On press the pressed image is shown, and on release the normal one; a view that is
			// neither an ImageButton nor a Button keeps its background.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(v instanceof ImageButton) {
					ImageButton imgBtn = (ImageButton)v;
					imgBtn.setBackgroundDrawable(pressImage);
				} else if(v instanceof Button) {
					Button btn = (Button)v;
					btn.setBackgroundDrawable(pressImage);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if(v instanceof ImageButton) {
					ImageButton imgBtn = (ImageButton)v;
					imgBtn.setBackgroundDrawable(commonImage);
				} else if(v instanceof Button) {
					Button btn = (Button)v;
					btn.setBackgroundDrawable(commonImage);
				}
				
			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs.
			return false;
		}
	};

	public View.OnTouchListener getBtnTouchListener() {
		return btnTouchListener;
	}
}
