/*
 * Backs a list of vote options in which each row shows either a selector or the option's result.
 * Selectors are radio buttons when type is "1" and checkboxes otherwise, with choices kept in
 * states. Results are a colored bar sized by the option's share of total and animated by a timer.
 * Choice changes, submit-button visibility, header hiding and video or picture taps are reported
 * to the caller's handler as message codes. At most one row's media panel is expanded, tracked
 * through curr_position and the last expanded row's views, and AudioService is stopped whenever a
 * panel is toggled.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VoteOptionsBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VoteAdapter extends BaseAdapter {
	private Context context;
	private List<VoteOptionsBean> items;
	private boolean showOption=true;
	/**
	 * Message codes sent to the caller's handler; the video and pictures codes also carry an
	 * object in msg.obj.
	 */
	private static final int VOTE_UPDATE_SUBMITBN=34;
	private static final int VOTE_HIDE_SUBMITBN=35;
	private static final int VOTE_SHOW_SUBMITBN=36;
	private static final int VOTE_PLAY_VIDEO=37;
	private static final int VOTE_PLAY_AUDIO=38;
	private static final int VOTE_PLAY_PICS=39;
	private static final int VOTE_HIDE_HEADER = 40;
	private Handler handler;
	private String type;
	/**
	 * Divisor for each option's share; starts at 1 until the constructor sets it.
	 */
	private int total=1;
	private ArrayList<Drawable> drawable_list=new ArrayList<Drawable>();
	private ArrayList<Integer> color_list=new ArrayList<Integer>();
	/**
	 * Maps position to checked. Radio mode keeps at most one entry, and checkbox mode removes an
	 * entry on uncheck, so it holds only checked positions.
	 */
	private HashMap<Integer, Boolean> states=new HashMap<Integer, Boolean>(); 
	private LinearLayout.LayoutParams lp;
	/**
	 * -1 means no row has its media panel expanded.
	 */
	private int curr_position=-1;
	private LinearLayout mMediaLayout,oldMediaLayout;
	private RelativeLayout.LayoutParams option_params;
	private ImageView oldMoreView;
	/**
	 * These per-position maps are filled while binding rows in results mode, read by mHandler on
	 * each tick, and cleared once progress reaches 100.
	 */
	private Map<Integer,ProgressBar> pb_list=new HashMap<Integer, ProgressBar>();
	private SparseArray<TextView> text_list=new SparseArray<TextView>();
	private SparseArray<Float> op_percents=new SparseArray<Float>();
	private SparseIntArray op_totals=new SparseIntArray();
	private ProgressBar progressBar;
	private TextView progressText;
	private Timer timer;
	private TimerTask task;
	/**
	 * A value of 1 makes result labels show the vote count; any other value shows a percentage.
	 */
	private int show_percent_count;
	/**
	 * Animation progress, written by the timer thread and sent to mHandler in msg.arg1.
	 */
	private int index=0;
	
	public VoteAdapter(Context context,List<VoteOptionsBean> items, boolean showOption,String type, int total, Handler handler,int show_person_count) {
		this.context = context;
		this.items = items;
		this.showOption = showOption;
		this.type = type;
		this.total = total;
		this.handler = handler;
		this.show_percent_count=show_person_count;
		// Full screen width at a 60:36 aspect, e.g. width 720 gives 720x432; shared by the image
		// views of every media panel.
		option_params=new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH*36/60);
		// Gives every option a bar drawable and a text color before any row is bound.
		loadDrawable(items.size());
	}

	/**
	 * Tells the handler to show or hide the submit button, then rebinds rows so they switch
	 * between selectors and results.
	 */
	public void showOption(boolean showOption) {
		this.showOption = showOption;
		if(showOption){
			handler.sendEmptyMessage(VOTE_SHOW_SUBMITBN);
		}else{
			handler.sendEmptyMessage(VOTE_HIDE_SUBMITBN);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The drawable and color lists only grow, so a shorter list reuses existing entries.
	 */
	public void updateItem(List<VoteOptionsBean> items){
		this.items=items;
		loadDrawable(items.size());
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public HashMap<Integer, Boolean> getStates() {
		return states;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses its cached holder; every field set below must be set on both paths
		// or stale values from another position remain.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vote_detail_list_item,null);
			holder.option_radio=(RadioButton) convertView.findViewById(R.id.option_radio);
			holder.option_check_box=(CheckBox) convertView.findViewById(R.id.option_check_box);
			holder.option_index=(TextView) convertView.findViewById(R.id.option_index);
			holder.option_title=(TextView) convertView.findViewById(R.id.option_title);
			holder.option_p_more=(ImageView) convertView.findViewById(R.id.option_p_more);
			holder.option_brief=(TextView) convertView.findViewById(R.id.option_brief);
			holder.option_progress_layout=(LinearLayout) convertView.findViewById(R.id.option_progress_layout);
			holder.option_progressBar=(ProgressBar) convertView.findViewById(R.id.option_progressBar);
			holder.option_progressTxt=(TextView) convertView.findViewById(R.id.option_progressTxt);
			holder.option_media_layout=(LinearLayout) convertView.findViewById(R.id.option_media_layout);
			holder.option_title_layout=(LinearLayout) convertView.findViewById(R.id.option_title_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final VoteOptionsBean bean=items.get(position);
		
		if(showOption){
			if(TextUtils.equals(type, "1")){
				holder.option_radio.setVisibility(View.VISIBLE);
				holder.option_check_box.setVisibility(View.GONE);
				// A position with no entry counts as unchecked.
				holder.option_radio.setChecked(states.get(position)==null?false:states.get(position));
				holder.option_radio.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clearing before putting keeps a single selection; the rebind that
						// follows draws every other radio unchecked.
						states.clear();
						states.put(position, holder.option_radio.isChecked());
						VoteAdapter.this.handler.sendEmptyMessage(VOTE_UPDATE_SUBMITBN);
				        VoteAdapter.this.notifyDataSetChanged();
					}
				});
			}else {
				Util.setVisibility(holder.option_radio, View.GONE);
				Util.setVisibility(holder.option_check_box, View.VISIBLE);
				// The listener is removed before setChecked so that restoring a recycled checkbox
				// does not fire the previous position's listener and rewrite states.
				holder.option_check_box.setOnCheckedChangeListener(null);
				holder.option_check_box.setChecked(states.get(position)==null?false:states.get(position));
				holder.option_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (!isChecked) {
							states.remove(position);
						} else {
							states.put(position, isChecked);
						}
						handler.sendEmptyMessage(VOTE_UPDATE_SUBMITBN);
						buttonView.setChecked(isChecked);
					}
				});
			}
		}else{
			holder.option_index.setVisibility(View.VISIBLE);
			holder.option_radio.setVisibility(View.GONE);
			holder.option_check_box.setVisibility(View.GONE);
			Util.setVisibility(holder.option_progress_layout, View.VISIBLE);
			// Share in percent, e.g. 30 of 120 votes gives 25.0. The bar is then 2*25 = 50 density
			// units wide, so a 100% option spans 200.
			float percent=bean.getTotal()/(total*1.0f)*100;
			lp=new LinearLayout.LayoutParams((int) (2*percent*Variable.DESITY), (int) (5*Variable.DESITY));
			lp.gravity=Gravity.CENTER_VERTICAL;
			holder.option_progressBar.setLayoutParams(lp);
			holder.option_progressBar.setProgressDrawable(drawable_list.get(position));
			holder.option_progressTxt.setTextColor(color_list.get(position));
			holder.option_index.setTextColor(color_list.get(position));
			// Saved per position for mHandler, which labels each bar from these values during the
			// animation.
			op_percents.put(position, percent);
			op_totals.put(position, bean.getTotal());
			pb_list.put(position,holder.option_progressBar);
			text_list.put(position, holder.option_progressTxt);
			// Every results row bound restarts the shared animation from 0, so all bars refill
			// together.
			handlerVoteResult();
		}
		if(!Util.isEmpty(bean.getDescribes())) {
			holder.option_brief.setVisibility(View.VISIBLE);
			holder.option_brief.setText(bean.getDescribes());
		} else {
			holder.option_brief.setVisibility(View.GONE);
		}
		holder.option_title.setText(bean.getTitle());
		holder.option_index.setText((position+1)+".");
		
		// The expanded row gets a freshly inflated panel on each bind; any other row reusing this
		// view loses its panel.
		if(curr_position==position){
			holder.option_p_more.setImageResource(R.drawable.vote_more_up_2x);;
			showMedia(holder.option_media_layout, bean);
		}else {
			holder.option_p_more.setImageResource(R.drawable.vote_more_down_2x);
			hideMedia(holder.option_media_layout);
		}
		// The arrow is shown only when the option has a linked title, audio, video or a picture
		// list.
		if (TextUtils.isEmpty(bean.getP_title()) && TextUtils.isEmpty(bean.getAudioUrl())
				&& TextUtils.isEmpty(bean.getVideoUrl()) && bean.getPicArr() == null) {
			holder.option_p_more.setVisibility(View.GONE);
		} else {
			holder.option_p_more.setVisibility(View.VISIBLE);
		}
		holder.option_title_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View vv) {
				// A tap on the title row acts only when this row's arrow is visible.
				View v = vv.findViewById(R.id.option_p_more);
				if(v!=null && v.getVisibility()==View.VISIBLE){
					changeMediaState(v, position, holder);
				}
			}
		});
		holder.option_p_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeMediaState(v, position, holder);
			}
		});
		return convertView;
	}
	
	/**
	 * Tapping a different row expands it, collapses the previously expanded row through its saved
	 * views and asks the handler to hide the header. Tapping the expanded row collapses it and
	 * resets curr_position to -1.
	 */
	private void changeMediaState(View v,int position,ViewHolder holder){
		context.stopService(new Intent(context,AudioService.class));
		if(curr_position!=position){
			curr_position=position;
			showMedia(holder.option_media_layout, items.get(position));
			((ImageView)v).setImageResource(R.drawable.vote_more_up_2x);;
			if(oldMediaLayout!=null&&oldMoreView!=null){
				oldMoreView.setImageResource(R.drawable.vote_more_down_2x);
				hideMedia(oldMediaLayout);
			}
			oldMoreView=(ImageView) v;
			oldMediaLayout=holder.option_media_layout;
			handler.sendEmptyMessage(VOTE_HIDE_HEADER);
		}else {
			oldMediaLayout=null;
			((ImageView)v).setImageResource(R.drawable.vote_more_down_2x);
			curr_position=-1;
			hideMedia(holder.option_media_layout);
		}
	}
	/**
	 * Acts only if a row was expanded by a tap, since only changeMediaState saves the views it
	 * needs.
	 */
	public void hideAllMedia(){
		if(oldMediaLayout!=null&&oldMoreView!=null) {
			context.stopService(new Intent(context,AudioService.class));
			oldMoreView.setImageResource(R.drawable.vote_more_down_2x);;
			hideMedia(oldMediaLayout);
			oldMoreView=null;
			oldMediaLayout=null;
			curr_position=-1;
		}
	}
	/**
	 * Inflates a new panel for one option. The publish section is always visible, and the
	 * pictures, video and audio sections appear only when the bean has their data.
	 */
	private LinearLayout initMediaLayout(final VoteOptionsBean bean) {
		LinearLayout view=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.vote_list_option_media, null);
		RelativeLayout publishLayout=(RelativeLayout) view.findViewById(R.id.option_publish_layout);
		RelativeLayout briefLayout=(RelativeLayout) view.findViewById(R.id.option_pbrief_layout);
		ImageView publishImg=(ImageView) view.findViewById(R.id.option_p_index_pic);
		TextView publishTitle=(TextView) view.findViewById(R.id.option_p_title);
		RelativeLayout videoLayout=(RelativeLayout) view.findViewById(R.id.option_video_layout);
		CommunityAudioViewLayout audioLayout=(CommunityAudioViewLayout) view.findViewById(R.id.option_audio_layout);
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.option_title_layout);
		ImageView videoImg=(ImageView) view.findViewById(R.id.option_video_img);
		ImageView videoPlay=(ImageView) view.findViewById(R.id.option_video_play);
		ImageView pics=(ImageView) view.findViewById(R.id.option_pics);
		RelativeLayout picsLayout=(RelativeLayout) view.findViewById(R.id.option_pics_layout);
		TextView picsIndex=(TextView) view.findViewById(R.id.option_pics_index);
		pics.setLayoutParams(option_params);
		publishImg.setLayoutParams(option_params);
		videoImg.setLayoutParams(option_params);
		publishLayout.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(bean.getP_brief())){
			// Leading spaces indent the brief's first line.
			publishTitle.setText("        "+bean.getP_brief());
		}else {
			briefLayout.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getP_imgInfo())){
			disPlay360View(bean.getP_imgInfo(), publishImg);
		}else {
			publishImg.setVisibility(View.GONE);
		}
		if (bean.getPicArr() != null && bean.getPicArr().size() > 0) {
			picsLayout.setVisibility(View.VISIBLE);
			// Only the first picture is shown, with a counter such as "1/5" for five pictures; the
			// whole list goes to the handler on tap.
			disPlay360View(bean.getPicArr().get(0), pics);
			picsIndex.setText("1/" + bean.getPicArr().size());
		}
		
		if(!TextUtils.isEmpty(bean.getVideoUrl())){
			videoLayout.setVisibility(View.VISIBLE);
			disPlay360View(bean.getVideoImg(), videoImg);
		}
		
		if(!TextUtils.isEmpty(bean.getAudioUrl())){
			audioLayout.resetViewSize(Variable.WIDTH, 0);
			audioLayout.setVisibility(View.VISIBLE);
			audioLayout.setAudioUrl(bean.getAudioUrl());
			audioLayout.showPlayTime(bean.getDuration());
		}
		videoPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.obj=bean.getVideoUrl();
				msg.what=VOTE_PLAY_VIDEO;
				handler.sendMessage(msg);
			}
		});
		picsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.obj=bean.getPicArr();
				msg.what=VOTE_PLAY_PICS;
				handler.sendMessage(msg);
			}
		});
		publishLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches build the same id and title map and make the same call, so every
				// module opens the same way.
				if ("news".equals(bean.getP_module()) || "tuji".equals(bean.getP_module())
						|| "vod".equals(bean.getP_module())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id",	 bean.getP_id());
					map.put("title",bean.getP_title());
					Go2Util.goTo(context, Go2Util.join(bean.getP_module(), "",map), "", "",null);
				}else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", bean.getP_id());
					map.put("title", bean.getP_title());
					Go2Util.goTo(context, Go2Util.join(bean.getP_module(), "",map), "", "",null);
				}
			}
		});
		return view;
	}

	/**
	 * Loads the image at the same 60:36 size used by option_params.
	 */
	private void disPlay360View(String imgUrl,ImageView imageView){
		ImageLoaderUtil.loadingImg(context, imgUrl, imageView, Variable.WIDTH, Variable.WIDTH*36/60);
	}
	
	private void showMedia(LinearLayout mediaLayout,VoteOptionsBean bean){
		// Emptying first keeps exactly one panel in the row.
		mediaLayout.removeAllViews();
		mMediaLayout=initMediaLayout(bean);
		mediaLayout.addView(mMediaLayout);
	};
	
	private void hideMedia(LinearLayout mediaLayout){
		mediaLayout.removeAllViews();
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the adapter; the timer thread posts ticks here rather than touching views itself.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int progress=msg.arg1;
			int l=items.size();
			for (int i = 0; i < l; i++) {
				if(pb_list.containsKey(i)){
					progressBar = pb_list.get(i);
					progressText=text_list.get(i);
					progressBar.setProgress(progress);
					// Each bar's width is already scaled to its share, so every bar fills to 100
					// of its own width. The label is written only while progress is at or below
					// the option's percent, e.g. at most up to tick 24 for a 25.0 share.
					if(progress<=op_percents.get(i)){
						if(show_percent_count==1){
							progressText.setText(op_totals.get(i)+"\u7968");
						}else {
							// Rounds to two decimals, e.g. 33.3333 becomes 3333 and then 33.33.
							progressText.setText(Math.round(op_percents.get(i)*100)/100.0f+"%"); //百分比
						}
					}
				}
			}
			// The final tick stops the timer and drops the per-row references so later ticks have
			// nothing to update.
			if(100<=progress){
				if(timer!=null){
					timer.cancel();
				}
				pb_list.clear();
				text_list.clear();
				op_percents.clear();
			}
		}
		
	};
	
	/**
	 * Each pass adds four drawables and four matching colors, then recurses until the lists cover
	 * size. For 6 options this makes 8 entries, and colors repeat every four positions with the
	 * drawables.
	 */
	private void loadDrawable(final int size){
		try {
			// repeat the four progress styles until every option has one
			if(drawable_list.size()<size){
				drawable_list.add(context.getResources().getDrawable(R.drawable.progress_load5));
				drawable_list.add(context.getResources().getDrawable(R.drawable.progress_load6));
				drawable_list.add(context.getResources().getDrawable(R.drawable.progress_load7));
				drawable_list.add(context.getResources().getDrawable(R.drawable.progress_load8));
				color_list.add(0xFF4297D7);
				color_list.add(0xFFEA7C5F);
				color_list.add(0xFF23C78B);
				color_list.add(0xFFEFA30F);
				loadDrawable(size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any running animation is cancelled and index reset before a new timer ticks every 20 ms
	 * starting at once.
	 */
	private void handlerVoteResult() {
		index=0;
		if(timer!=null){
			timer.cancel();
		}
		timer=new Timer();
		task= new TimerTask(){

			@Override
			public void run() {
				Message msg=new Message();
				msg.arg1=index;
				// Ticks carry 0, 2, ..., 100 in 51 messages; after index passes 100 further runs
				// send nothing until mHandler cancels the timer.
				if(index<=100){
					index+=2;
					mHandler.sendMessage(msg);
				}
			}
		};
		timer.schedule(task, 0, 20);
	}
	
	/**
	 * Cancels pending ticks; the per-row maps are left as they are.
	 */
	public void destory(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}
	/**
	 * Caches one row's views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		RadioButton option_radio;
		CheckBox option_check_box;
		TextView option_title, option_index, option_brief,option_progressTxt;
		LinearLayout option_progress_layout;
		LinearLayout option_title_layout;
		LinearLayout option_media_layout;
		ProgressBar option_progressBar;
		ImageView option_p_more;
	}
}
