/*
 * Binds a list of Content items to list rows, one sahitya_summary row per item, showing its id,
 * headline, HTML-rendered summary and an optional image loaded by Picasso.
 */
package com.renlelix;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelix.data.Content;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SummaryAdaptor extends BaseAdapter {

	Context context;
	ArrayList<Content> wordList;

	public SummaryAdaptor(Context context, ArrayList<Content> list) {
		super();
		this.context = context;
		this.wordList = list;
	}

	SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,yy H:mm");

	public int getCount() {
		return wordList.size();
	}

	public Object getItem(int position) {
		return wordList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		Content items = wordList.get(position);

		// Recycled rows are reused as they are, so every field below is reset for each item.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.sahitya_summary, null);
		}
		
		String image_url = items.getIMAGE_LINK();
		ImageView image = (ImageView) rowView.findViewById(R.id.image);
		if (image_url != null && !image_url.isEmpty()) {
			// Set back to visible because a recycled row may have had its image hidden.
			image.setVisibility(View.VISIBLE);
			Picasso.with(context).load(image_url).placeholder(R.drawable.no_image)
					.error(R.drawable.no_image).into(image);
		} else {
			image.setVisibility(View.GONE);
		}

		TextView T1 = (TextView) rowView.findViewById(R.id.ID);
		T1.setText("" + items.getID());

		TextView T2 = (TextView) rowView.findViewById(R.id.headline);
		T2.setText(items.getHEADLINE());

		TextView T3 = (TextView) rowView.findViewById(R.id.summary);
		CharSequence h = Html.fromHtml(items.getSUMMARY());
		T3.setText(h);
		
		// OR-ing keeps the existing paint flags and adds subpixel text positioning.
		T1.setPaintFlags(T1.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		T2.setPaintFlags(T2.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		T3.setPaintFlags(T3.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		return rowView;
	}
}
