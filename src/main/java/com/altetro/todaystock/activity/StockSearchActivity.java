/*
 * Lets a user find a stock by typing into a search box that filters a code list downloaded once
 * per onCreate, and shows the user's recent picks, stored in preferences as a JSON string.
 * onCreate reads the tag, user name, auth and stored history, shows the history list and starts
 * loadDatas, whose result builds the adapter that MyTextWatcher filters. A pick from either list
 * opens a detail screen, or for tag "zg" a web page or mini program, then clears the box and
 * appends the pick to the history. On return from that screen, onActivityResult rebuilds the
 * history list from the updated jsonStr.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altetro.todaystock.R;
import com.altetro.todaystock.adapter.GpListAdapter;
import com.altetro.todaystock.bean.CodeBean;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票代码搜索
 */
public class StockSearchActivity extends AppCompatActivity {

    @BindView(R.id.iv_hqs_left)
    ImageView ivHqsLeft;
    @BindView(R.id.ed_gpmc)
    EditText edGpmc;
    @BindView(R.id.lv_hqs)
    ListView lvHqs;
    @BindView(R.id.lv_hqs_his)
    ListView lvHqsHis;
    @BindView(R.id.tv_hqs_empty)
    TextView tvHqsEmpty;
    @BindView(R.id.ll_his_Layout)
    LinearLayout llHisLayout;
    private GpListAdapter adapter;
    private GpListAdapter adapterHis;
    /**
     * listcd holds every downloaded stock and is the full source each filter runs against; hisList
     * is refilled in place by iniHistory so an existing adapterHis can keep pointing at it.
     */
    public ArrayList<CodeBean> listcd = new ArrayList<>();
    public ArrayList<CodeBean> hisList = new ArrayList<>();

    /**
     * Fetched once per onCreate by loadDatas; the response must be a JSON object with a "Table"
     * array of rows holding SECNAME, SECCODE and F005V.
     */
    private String ssurl = "https://stock-api.example/StockApi/AppService/GetCodeInfo?code=&uid=";
    private String content;
    /**
     * A pick sets this to false just before clearing the box, so the empty-text pass hides the
     * empty label once instead of showing it, then sets it back to true.
     */
    private boolean isShowEmpty = true;
    private String userId, auth;
    private String tag;
    /**
     * In-memory copy of the stored history, shaped {"Table":[...]} with the oldest pick first;
     * addStockToJsonString updates it and the preference together, and iniHistory reads only this
     * field.
     */
    private String jsonStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_search);
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarWithResColor(this);
        tag = getIntent().getStringExtra("tag");
        userId = SPUtil.getString(this, "user_name");
        // The key ends with the user name, so each user keeps a separate history.
        jsonStr = SPUtil.getString(this, "stock_search_history" + userId);
        auth = SPUtil.getString(this, "user_auth");
        edGpmc.addTextChangedListener(new MyTextWatcher());

        lvHqs.setVisibility(View.GONE);
        llHisLayout.setVisibility(View.VISIBLE);
        // false makes iniHistory create the history adapter and its click listener; with no stored
        // history the list stays without an adapter until a pick is made.
        if (!TextUtils.isEmpty(jsonStr)){
            iniHistory(false);
        }
        // Until the download finishes adapter is null, so typing only shows the empty label.
        loadDatas();

        // true makes the listener read from adapter; the history list's listener, made in
        // iniHistory, uses false and reads from adapterHis.
        lvHqs.setOnItemClickListener(new MyItemClickListener(true));

        ivHqsLeft.setOnClickListener(v ->{
            // For tag "zg", a result set by an earlier pick is what the calling screen receives
            // when this one finishes.
            finish();
        });
    }

    /**
     * Shared click handling for both lists; isDefList only decides which adapter's list the
     * clicked position is looked up in.
     */
    private class MyItemClickListener implements AdapterView.OnItemClickListener{
        private boolean isDefList;

        public MyItemClickListener(boolean isDefList) {
            this.isDefList = isDefList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try{
                CodeBean codeBean;
                if (isDefList) {
                    codeBean = adapter.getList().get(position);
                } else {
                    codeBean = adapterHis.getList().get(position);
                }

                // For the "zg" tag, the pick is also this screen's result for ZhenGuActivity, which
                // gets it when this screen closes. Users whose auth contains "1" get the diagnosis
                // page; others are sent to mini program "2".
                if (TextUtils.equals(tag, "zg")){
                    setResult(RESULT_OK, new Intent().putExtra("code", codeBean.getSECCODE())
                            .putExtra("name", codeBean.getSECNAME()));
                    // Any auth string containing the character "1" qualifies, e.g. "1" or "01".
                    if (auth.contains("1")) {
                        String url = "https://diagnosis.example/cctv/DiagnosisShares/Index?code=" + codeBean.getSECCODE();
                        Intent intent = new Intent(StockSearchActivity.this, WebViewActivity.class);
                        intent.putExtra("path", url);
                        intent.putExtra("title", codeBean.getSECNAME());
                        startActivityForResult(intent, 0);
                    } else {//去领取
                        Utils.toMiniProgram(StockSearchActivity.this, "2");
                    }
                } else {
                    Intent intent = new Intent(StockSearchActivity.this, StockDetailActivity.class);
                    intent.putExtra("code", codeBean.getSECCODE());
                    intent.putExtra("name", codeBean.getSECNAME());
                    intent.putExtra("userId", userId);
                    startActivityForResult(intent, 0);
                }
                // setText("") fires afterTextChanged at once; with the flag false that pass hides
                // the results and the empty label and resets the flag.
                isShowEmpty = false;
                edGpmc.setText("");
                // The history is updated after the next screen is started; the history list on
                // screen is refreshed only in onActivityResult.
                addStockToJsonString(codeBean);
            }catch (Exception e){
                Log.i("wzlog", " : " + e.toString());
            }
        }
    }

    /**
     * The adapter reports a filter result here; false hides the results and shows the empty label,
     * while true changes nothing because afterTextChanged already showed the list.
     */
    private class MyOnSearchListener implements GpListAdapter.RvOnSearchListener{
        @Override
        public void onSearch(boolean isHas) {
            if (!isHas) {
                lvHqs.setVisibility(View.GONE);
                tvHqsEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadDatas() {
        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread; a null result makes onPostExecute skip parsing,
                // leaving adapter null.
                return HttpGetString.requestByGet(ssurl);
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread, so the views and listcd can be touched here.
                if (s != null) {
                    try {
                        JSONObject json = new JSONObject(s);
                        JSONArray jsonarr = json.getJSONArray("Table");
                        int len = jsonarr.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jobj = jsonarr.getJSONObject(i);
                            CodeBean cb = new CodeBean();
                            cb.setSECNAME(jobj.getString("SECNAME"));
                            cb.setSECCODE(jobj.getString("SECCODE"));
                            cb.setF005V(jobj.getString("F005V"));
                            listcd.add(cb);
                        }
                        // The adapter is set only after every row parsed; a row missing one of the
                        // three keys throws, so adapter stays null and searches show only the
                        // empty label.
                        adapter = new GpListAdapter(StockSearchActivity.this, listcd);
                        adapter.setOnRvOnSearchListener(new MyOnSearchListener());
                        lvHqs.setAdapter(adapter);
                    } catch (Exception e) {
                        Log.i("wzlog", "load stock : " + e.toString());
                    }
                }
            }
        }.execute();
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // With no adapter, content is not updated, so it keeps its previous value (null before
            // any search) and the empty-content check below also runs.
            if (adapter != null) {
                content = edGpmc.getText().toString().trim();
                // The query is trimmed and upper-cased, e.g. " 600a " becomes "600A".
                String gprow = content.toUpperCase();
                try {
                    lvHqs.setVisibility(View.VISIBLE);
                    llHisLayout.setVisibility(View.GONE);
                    // Each change filters the full listcd again rather than the previous result,
                    // so deleting characters widens the matches.
                    adapter.getFilter(listcd).filter(gprow);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lvHqs.setVisibility(View.GONE);
                tvHqsEmpty.setVisibility(View.VISIBLE);
            }

            // Runs after either branch: an empty box always hides the results, and the flag
            // decides whether the empty label shows.
            if (TextUtils.isEmpty(content)) {
                lvHqs.setVisibility(View.GONE);
                if (isShowEmpty) {
                    tvHqsEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvHqsEmpty.setVisibility(View.GONE);
                    isShowEmpty = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, so every return from a child screen switches back
        // to the history view.
        llHisLayout.setVisibility(View.VISIBLE);
        lvHqs.setVisibility(View.GONE);
        // true reuses adapterHis when it exists, since hisList is refilled in place and only needs
        // notifyDataSetChanged.
        iniHistory(true);
    }

    /**
     * reuseAdapter true reuses adapterHis when it exists; false always makes a new adapter and
     * click listener.
     */
    private void iniHistory(boolean reuseAdapter){
        try{
            JSONObject json = new JSONObject(jsonStr);
            JSONArray jsonArray = json.getJSONArray("Table");
            // Cleared first so repeated calls rebuild the list instead of appending duplicates.
            hisList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                CodeBean cb = new CodeBean();
                cb.setSECCODE(jo.getString("SECCODE"));
                cb.setSECNAME(jo.getString("SECNAME"));
                cb.setF005V(jo.getString("F005V"));
                hisList.add(cb);
            }
            if (hisList.size() > 0) {
                // Stored oldest first, so reversing puts the newest pick at the top.
                Collections.reverse(hisList);
            }
            if (reuseAdapter) {
                if (adapterHis != null) {
                    adapterHis.notifyDataSetChanged();
                } else {
                    adapterHis = new GpListAdapter(StockSearchActivity.this, hisList);
                    lvHqsHis.setAdapter(adapterHis);
                    lvHqsHis.setOnItemClickListener(new MyItemClickListener(false));
                }
            } else {
                adapterHis = new GpListAdapter(StockSearchActivity.this, hisList);
                lvHqsHis.setAdapter(adapterHis);
                lvHqsHis.setOnItemClickListener(new MyItemClickListener(false));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("wzlog", "init st : " + e.toString());
        }
    }

    /**
     * Appends a pick to the history unless its code is already stored, in which case nothing
     * changes and its position is kept. A full history drops its oldest entry first, e.g.
     * [A,B,C,D,E] plus F becomes [B,C,D,E,F], shown as F,E,D,C,B.
     */
    private void addStockToJsonString(CodeBean codeBean){
        JSONObject json;
        JSONArray jsonArray;
        try {
            int jsonlen;

            if (TextUtils.isEmpty(jsonStr)){
                //保证首次jsonStr不为空
                json = new JSONObject();
                jsonArray = new JSONArray();
            } else {
                json = new JSONObject(jsonStr);
                jsonArray = json.getJSONArray("Table");
                jsonlen = jsonArray.length();
                String code = codeBean.getSECCODE();
                for (int i = 0; i < jsonlen; i++) {
                    String seccode = jsonArray.getJSONObject(i).getString("SECCODE");
                    if (code.equals(seccode)) {
                        return;
                    }
                }

                //保存5条,添加前先删掉第一条
                if (jsonlen >= 5) {
                    JSONArray newJsonarr = new JSONArray();
                    // Copies entries 1 to 4, dropping entry 0; any entries past index 4 are
                    // dropped too.
                    for (int i = 1; i< 5; i++) {
                        JSONObject map = jsonArray.getJSONObject(i);
                        JSONObject jo = new JSONObject();
                        jo.put("SECCODE", map.getString("SECCODE"));
                        jo.put("SECNAME", map.getString("SECNAME"));
                        jo.put("F005V", map.getString("F005V"));
                        newJsonarr.put(jo);
                    }
                    jsonArray = newJsonarr;
                }
            }

            JSONObject jo = new JSONObject();
            jo.put("SECCODE",codeBean.getSECCODE());
            jo.put("SECNAME",codeBean.getSECNAME());
            jo.put("F005V",codeBean.getF005V());
            jsonArray.put(jo);
            json.put("Table",jsonArray);
            // jsonStr is updated before saving, so the iniHistory call on return sees the new
            // entry without reading preferences again.
            jsonStr = json.toString();

            SPUtil.put(this, "stock_search_history" + userId, jsonStr);
            Log.i("wzlog", "add stock : " + jsonArray.length() + ", " + jsonStr);
        }catch (Exception e){
            e.printStackTrace();
            Log.i("wzlog", "add st : " + e.toString());
        }
    }
}
