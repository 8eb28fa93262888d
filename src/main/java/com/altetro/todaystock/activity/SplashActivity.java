/*
 * Decides at launch whether to show a promotional image before opening MainActivity. If more than
 * four hours have passed since the stored timestamp, it fetches an activity record in the
 * background, parses it with Gson and loads its image with Glide. Otherwise it moves on at once. A
 * null response, an empty image URL, a parse exception or a failed image load each fall through to
 * toNextStep. Once the image is ready, TimeRunnable reposts itself on the handler every second as
 * a countdown. Taps, back presses, onRestart and onDestroy cancel that countdown or cut it short.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.ActiveInfo;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.Utils;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {
	@BindView(R.id.iv_sp_img) ImageView ivImg;
	@BindView(R.id.tv_sp_time) TextView tvTime;

	/**
	 * Countdown start value, decremented once per tick. Starting at 3, the label shows 3, 2, 1 and
	 * 0, and the fourth tick's decrement to -1 opens MainActivity about three seconds after the
	 * first post.
	 */
	private int sTime = 3;
	private MyHandler handler;
	private TimeRunnable timeRunnable;
	private ActiveInfo info;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ButterKnife.bind(this);
		handler = new MyHandler(this);
		timeRunnable = new TimeRunnable();

		long advertTime = SPUtil.getLong(this,"advert_time_splash_");
		try {
			long currentTime = System.currentTimeMillis();
			// show the splash advert at most once every four hours
			if(currentTime - advertTime > 4*60*60*1000){
				loadActiveData();
				// The time is saved when the fetch starts, not when an image appears, so a failed
				// fetch also blocks another try for four hours.
				SPUtil.put(this, "advert_time_splash_", currentTime);
			}else{
				toNextStep();
			}
		} catch (Exception e) {
			Log.i("wzlog", "splash time e : " + e.toString());
		}
	}

	/**
	 * All exits pass through here; toMain finishes the splash so it is not left on the back stack.
	 */
	private void toNextStep(){
		toMain();
	}

	private void toMain(){
		startActivity(new Intent(SplashActivity.this,MainActivity.class));
		finish();
	}

	private void loadActiveData(){
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... voids) {
				// userId is set on the worker thread and later read by onClick for the behaviour
				// upload.
				userId = SPUtil.getString(SplashActivity.this, "user_name");
				return HttpGetString.requestByGet("https://app.splash-service.example/cctv/AppInterface/GetAct?typeid=1&uid="+userId);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(result == null){
					toNextStep();
					return;
				}
				try {
					Gson gson = new Gson();
					info = gson.fromJson(result,ActiveInfo.class);
					String url = info.ActivityImage;
					if(TextUtils.isEmpty(url)){
						toNextStep();
					}else{
						// The image view becomes visible before Glide finishes, but the skip
						// counter stays hidden until onResourceReady.
						ivImg.setVisibility(View.VISIBLE);
						Glide.with(SplashActivity.this)
								.load(url)
								.listener(new MyGlideRequestListener())
								.into(ivImg);
					}
				} catch (Exception e) {
					Log.i("wzlog", "splash e : " + e.toString());
					toNextStep();
				}
			}
		}.execute();
	}

	@OnClick({R.id.iv_sp_img, R.id.tv_sp_time})public void onClick(View v){
		switch (v.getId()){
			case R.id.iv_sp_img:
				// Stops the countdown so it cannot open MainActivity while the mini program is
				// launching; returning here goes through onRestart instead.
				handler.removeCallbacks(timeRunnable);
				Utils.toMiniProgram(SplashActivity.this,info.MID);
				Utils.uploadBehavior(userId,"全屏广告");
				break;
			case R.id.tv_sp_time:
				// The counter tap reuses the back-press path, including its visibility check.
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen after leaving it skips straight on rather than replaying the
		// splash.
		toNextStep();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored until the counter is visible, that is while the record or image is still
		// loading.
		if(tvTime.getVisibility() == View.VISIBLE){
			handler.removeCallbacks(timeRunnable);
			toNextStep();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending TimeRunnable post so it cannot update views or start MainActivity
		// after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit transition with a fade for every finish, including the one in
		// toMain.
		overridePendingTransition(0,R.anim.alpha_fade_out);
	}

	/**
	 * Each run shows the current count and then decrements it, so the label always shows the value
	 * before the decrement.
	 */
	private class TimeRunnable implements Runnable{
		@Override
		public void run() {
			tvTime.setText(sTime + " 跳过");
			sTime--;
			if(sTime < 0){
				handler.removeCallbacks(this);
				toMain();
				return;
			}
			handler.postDelayed(timeRunnable,1000);
		}
	}

	/**
	 * handleMessage does nothing past its null check; the handler is only used to post and remove
	 * TimeRunnable.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<SplashActivity> refer;
		private SplashActivity instance;

		public MyHandler(SplashActivity activity){
			refer = new WeakReference<>(activity);
			instance = refer.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(instance == null) return;

		}
	}

	/**
	 * Both callbacks return false so Glide still applies the result to ivImg itself.
	 */
	private class MyGlideRequestListener implements RequestListener<Drawable> {
		@Override
		public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
			toNextStep();
			return false;
		}

		@Override
		public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
			tvTime.setVisibility(View.VISIBLE);
			// The countdown starts only once the image has loaded, so a slow download delays the
			// timer rather than shortening it.
			handler.post(timeRunnable);
			return false;
		}
	}
}
