/*
 * Toggles whether a user has saved (liked) an article through CollectDataSource and keeps local
 * isLike and isCan in step with it. isCollect must run first, because its success loads the server
 * state and sets isCan. Until then doCollect only shows an error toast. doCollect checks the
 * article, the network and the login in that order, then adds or cancels the like depending on
 * isLike. On success it updates the UI listener, shows a centred toast, posts a CollectEvent and
 * notifies the optional callback.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.data.CollectData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.CollectEvent;
import cn.renleria.news.ui.model.CollectDataSource;

import org.greenrobot.eventbus.EventBus;

public class CollectUtil {
	/**
	 * This listener must be set before isCollect or doCollect succeed, because the callbacks call
	 * it without a null check.
	 */
	OnChangeUILisener onChangeUILisener;
	Context context;
	boolean isLike = false;
	boolean isCan;
	CollectData collectData;
	CollectDataSource source;
	OnCollectCallBack collectCallBack;

	public CollectUtil(Context context) {
		this.context = context;
		source = new CollectDataSource(context);
	}

	public void doCollect(String userId, String articleId,
			final NewsItemData article) {
		// A null article gets the error toast before the network or login are checked.
		if (article == null) {
			ToastUtil.showToast(context,
					context.getResources().getString(R.string.action_error),
					Toast.LENGTH_SHORT);
		} else {
			if (!PhoneUtil.isHaveNetwork(context)) {
				ToastUtil.showToast(context,
						context.getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT);
			} else {
				// With no user id the login screen opens and nothing is sent.
				if (TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					// isCan is false until isCollect succeeds, and an isCollect error sets it back
					// to false.
					if (!isCan) {
						ToastUtil.showToast(
								context,
								context.getResources().getString(
										R.string.action_error),
								Toast.LENGTH_SHORT);
					} else if (!getLike()) {
						source.addLike(userId, articleId, article,
								new NetWorkCallBack() {

									@Override
									public void onSuccess(Object data) {
										onChangeUILisener.changeState(true);
										isLike = true;
										Toast toast = Toast
												.makeText(
														context,
														context.getString(R.string.collect_success),
														Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										EventBus.getDefault().post(
												new CollectEvent(
														0,
														article));
										if (collectCallBack != null) {
											collectCallBack.onCollectSuccess();
										}

									}

									@Override
									public void onError(ErrorConnectModel error) {
										ToastUtil
												.showToast(
														context,
														context.getResources()
																.getString(
																		R.string.action_error),
														Toast.LENGTH_SHORT);
									}
								});
					} else {
						source.cancelLike(userId, articleId,
								new NetWorkCallBack() {

									@Override
									public void onSuccess(Object data) {
										onChangeUILisener.changeState(false);
										isLike = false;
										Toast toast = Toast
												.makeText(
														context,
														context.getString(R.string.collect_cancel_success),
														Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										EventBus.getDefault().post(
												new CollectEvent(
														1,
														article));
										if (collectCallBack != null) {
											collectCallBack
													.onCancelCollectSuccess();
										}
									}

									@Override
									public void onError(ErrorConnectModel error) {
										ToastUtil
												.showToast(
														context,
														context.getResources()
																.getString(
																		R.string.action_error),
														Toast.LENGTH_SHORT);
									}
								});
					}
				}
			}
		}
	}

	public void isCollect(String userId, String articleId) {
		// With either id empty no request is made, so isLike and isCan keep their previous values.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(articleId)) {
			source.isLike(userId, articleId, new NetWorkCallBack() {

				@Override
				public void onSuccess(Object data) {
					// The data is cast to CollectData, so the source must deliver that type.
					collectData = (CollectData) data;
					isLike = collectData.isLiked();
					onChangeUILisener.changeState(isLike);
					isCan = true;

				}

				@Override
				public void onError(ErrorConnectModel error) {
					isCan = false;

				}
			});
		}

	}

	/**
	 * Returns the last known state, which only isCollect or a successful toggle refreshes.
	 */
	public boolean getLike() {
		return isLike;
	}

	public void setOnChangeUILisener(OnChangeUILisener onChangeUILisener) {
		this.onChangeUILisener = onChangeUILisener;
	}

	public void setCollectCallBack(OnCollectCallBack collectCallBack) {
		this.collectCallBack = collectCallBack;
	}

	public interface OnChangeUILisener {
		void changeState(boolean isLike);
	}

	public interface OnCollectCallBack {
		void onCollectSuccess();

		void onCancelCollectSuccess();
	}
}
