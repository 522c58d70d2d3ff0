/*
 * Shows a static grade screen: it sets the title bar text from a string resource, loads no data
 * and wires no actions.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.TitleBar;

public class GradeActivity extends BaseTintActivity {
	@Override
	public int getContentLayoutId() {
		return R.layout.layout_grade_activity;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(getString(R.string.grade));
	}

	@Override
	public void initActions() {
	}
}
