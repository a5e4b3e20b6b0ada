/*
 * Shows the signed-in user's PDF documents and opens a tapped one in CADActivity. getPdfList
 * requests the list with the stored userId and token, saves the token from the reply back into the
 * login preferences, and builds Pdf items from the "pdfDTOS" array. It then shows either the list
 * or the empty-state hint. Item clicks read the pdfs field by position, so they rely on the list
 * that the last successful response built.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.PdfListAdapter;
import com.example.zz.ekeeper.bean.Pdf;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfListActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleBack;
    private ListView pdfList;
    private List<Pdf> pdfs;
    private Pdf pdf;
    private PreferencesService preferencesService;
    private PdfListAdapter pdfListAdapter;
    private TextView pdfNoDataHints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pdf_list);
        preferencesService = new PreferencesService(this);
        titleBack = (ImageView) findViewById(R.id.pdf_title_back);
        titleBack.setOnClickListener(this);
        pdfNoDataHints = (TextView) findViewById(R.id.no_data_pdf_hints);
        pdfList = (ListView) findViewById(R.id.pdf_list);
        // The request is sent before the click listener is attached; taps can only happen once a
        // successful response has set the adapter.
        getPdfList();
        pdfList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CADActivity receives the document's name and URL as extras.
                Intent intent = new Intent(PdfListActivity.this, CADActivity.class);
                intent.putExtra("name", pdfs.get(position).getName());
                intent.putExtra("url", pdfs.get(position).getPdfUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pdf_title_back:
                finish();
                break;
        }
    }

    private void getPdfList() {
        Api.getPdfList(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"),
                new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("请求pdf接口成功的数据" + rspData);
                        // A new list is made on each success, so the click handler and the adapter
                        // always share the same items.
                        pdfs = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(rspData);
                            // The reply's token replaces the stored one while phone, id, header
                            // and name are kept as they are.
                            preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"),
                                    preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"),
                                    jsonObject.getString("token"));
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("pdfDTOS"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // A missing key in any entry throws before the view update below,
                                // so the screen keeps its previous state instead of showing a
                                // partial list.
                                pdf = new Pdf(jsonObject1.getString("pdfName"), jsonObject1.getString("createTime"), jsonObject1.getString("pdfUrl"));
                                pdfs.add(pdf);
                            }
                            // The visibility switch sits inside the try, so it runs only when the
                            // whole response parsed; an empty array shows the hint instead of the
                            // list.
                            if (pdfs.size() == 0) {
                                pdfList.setVisibility(View.GONE);
                                pdfNoDataHints.setVisibility(View.VISIBLE);
                            } else {
                                pdfNoDataHints.setVisibility(View.GONE);
                                pdfList.setVisibility(View.VISIBLE);
                                pdfList.setAdapter(new PdfListAdapter(PdfListActivity.this, pdfs));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        // A failed request shows the message it returns and leaves the list as it
                        // was.
                        Toast.makeText(PdfListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
