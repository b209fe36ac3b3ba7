/*
 * Lists the bus lines returned for a station search and opens a line's detail when one is tapped.
 * onCreate reads the title and JSON payload from the bundle, and setData keeps each entry of the
 * data array whose name is non-empty and not the text "null", then binds them to the list. A tap
 * shows a progress dialog and getLineResult queries the line endpoint with the tapped name. An
 * error_message of "0" hands the raw response to the BusLineResult screen; any other non-empty
 * message is shown as a toast.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modbusstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交查询
 * 
 */
public class BusStationResultActivity extends BaseSimpleActivity {
	private XListView mListView;
	private MyAdapter adapter;
	private String data, title;
	private MyProgressDialog myProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_station_result);
		// data is the JSON search result that setData parses; name is used only as the screen
		// title.
		data = bundle.getString("data");
		title = bundle.getString("name");
		actionBar.setTitle(title);
		getViews();
		setListeners();
		try {
			setData();
		} catch (Exception e) {
		}
	}

	private void getViews() {
		mListView = (XListView) findViewById(R.id.list_view);
		// Both arguments are 0 here; the line screen passes a 35 dp size and a transparent color
		// to the same call.
		mListView.init(0, 0);
		myProgressDialog = new MyProgressDialog(this, R.style.MyDialogStyle);
		myProgressDialog.setCanceledOnTouchOutside(false);
		myProgressDialog.setMessage("正在查询");
	}

	private void setListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The query name comes from the row's own text view, not from the adapter, so it
				// is whatever text the row displays.
				TextView text = (TextView) view.findViewById(R.id.list_item_name);
				myProgressDialog.show();
				getLineResult(text.getText().toString());
			}

		});
	}

	private void setData() throws Exception {
		JSONObject json = new JSONObject(data);
		JSONArray json2 = json.getJSONArray("data");
		ArrayList<TagBean> list = new ArrayList<TagBean>();
		int length = json2.length();
		for (int i = 0; i < length; i++) {
			JSONObject json3 = json2.getJSONObject(i);
			TagBean tag = new TagBean();
			String str = JsonUtil.parseJsonBykey(json3, "name");
			// Entries whose name is empty or the literal text "null" are skipped, so the list can
			// be shorter than the array.
			if (!TextUtils.isEmpty(str) && !TextUtils.equals("null", str)) {
				tag.setName(str);
				list.add(tag);
			}
		}
		if (list.size() > 0) {
			adapter = new MyAdapter(list);
			mListView.setAdapter(adapter);
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(false);
		} else {
			// With no usable names, no adapter is set and only a toast is shown.
			showToast("无站点信息",0);
		}

	}

	private void getLineResult(String name) {
		// When offline, the dialog is closed and a toast shown without sending any request.
		if(!Util.isConnected()){
			if(myProgressDialog.isShowing()){
				myProgressDialog.dismiss();
			}
			showToast(R.string.no_connection, 100);
			return;
		}
		String url = "";
		try {
			// The name is URL-encoded as UTF-8; if encoding fails, url stays empty.
			url = ConfigureUtils.getUrl(api_data, "line") + "&q=" + URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// The dialog is closed first, so it goes away even if parsing the response fails.
				if(myProgressDialog.isShowing()){
					myProgressDialog.dismiss();
				}
				try {
					JSONObject json = new JSONObject(response);
					// An empty or absent error_message leads to neither navigation nor a toast.
					if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "error_message"))){
						if("0".equals(JsonUtil.parseJsonBykey(json, "error_message"))){
							Bundle bundle=new Bundle();
							bundle.putString("data", response);
							// The whole response is passed on, and the line screen parses it in
							// its own setData.
							Go2Util.startDetailActivity(mContext, sign, "BusLineResult", null, bundle);
						}else{
							showToast(JsonUtil.parseJsonBykey(json, "error_message"), 100);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new HGLNet.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				if(myProgressDialog.isShowing()){
					myProgressDialog.dismiss();
				}
				// A connection-error toast appears only while still connected.
				if(Util.isConnected()){
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	private class MyAdapter extends BaseAdapter {
		private ArrayList<TagBean> list;

		public MyAdapter(ArrayList<TagBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int pos) {
			// Positions come straight from the list, which holds only the filtered entries.
			return list.get(pos);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (view == null) {
				mViewHolder = new ViewHolder();
				view = mLayoutInflater.inflate(R.layout.bus_station_list_item, null);
				mViewHolder.name = (TextView) view.findViewById(R.id.list_item_name);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}
			TagBean tb = list.get(pos);
			mViewHolder.name.setText(tb.getName());
			return view;
		}
	}

	static class ViewHolder {
		TextView name;
	}

}
