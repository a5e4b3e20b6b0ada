/*
 * Lists PDF entries with name and date, reusing recycled rows through a ViewHolder stored in the
 * view tag. The item's list index doubles as its id.
 */
package com.example.zz.ekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.Pdf;

import java.util.List;

public class PdfListAdapter extends BaseAdapter {

    private Context context;
    private List<Pdf> pdfs;
    private LayoutInflater inflater;

    public PdfListAdapter(Context context, List<Pdf> pdfs) {
        this.context = context;
        this.pdfs = pdfs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pdfs.size();
    }

    @Override
    public Object getItem(int position) {
        return pdfs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pdf_list_layout, null);
            viewHolder = new ViewHolder();
            // The icon view is cached but not set in this adapter, so every row shows what the
            // layout gives it.
            viewHolder.pdfIv = (ImageView) convertView.findViewById(R.id.pdf_iv);
            viewHolder.pdfName = (TextView) convertView.findViewById(R.id.pdf_name);
            viewHolder.pdfDate = (TextView) convertView.findViewById(R.id.pdf_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Name and date are set on every bind, so a recycled row never shows the previous entry's
        // values.
        viewHolder.pdfName.setText(pdfs.get(position).getName());
        viewHolder.pdfDate.setText(pdfs.get(position).getDate());

        return convertView;
    }

    public class ViewHolder {
        public ImageView pdfIv;
        public TextView pdfName;
        public TextView pdfDate;
    }
}
