/*
 * Shows the about screen and wires its single button to an AboutClickListener bound to this
 * activity; the lifecycle hooks do nothing.
 */
package com.taobao.tdvideo.activity;

import android.os.Bundle;
import android.widget.Button;

import com.taobao.tdvideo.R;

public class TaobaoHeplerAboutActivity extends BaseActivity {

	private Button aboutButton;

	@Override
	protected void create(Bundle savedInstanceState) {

		setContentView(R.layout.layout_about);

		aboutButton = (Button) findViewById(R.id.about_button);
		aboutButton.setOnClickListener(new AboutClickListener(this));
	}

	@Override
	public void destroy() {

	}

	@Override
	protected void pause() {

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}
}
