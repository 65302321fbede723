/*
 * Shows each AllContectGetrSeter in the shared row layout: the contact in tv_fname, the name in
 * tv_lname and a fixed "MOBILE" label. An avatar is picked from Tab2.img. As in the other list
 * adapter, each position has its own view type, so a row is filled only when first inflated.
 */
package topapp.lock.foo.whatsapp.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AllContectAdapter extends BaseAdapter {

	ArrayList<AllContectGetrSeter> results = new ArrayList<AllContectGetrSeter>();
	Context context;
	/**
	 * These static counters are shared by all instances and are never reset here. Rows inflated
	 * later continue from the count left by earlier ones.
	 */
	public static int imgIndex = 0,fallbackImgIndex = 0;

	public AllContectAdapter(Context context, int resource,
			ArrayList<AllContectGetrSeter> results) {
		this.results = results;
		this.context = context;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView name, tv_time, contect, iddd, tv_lastchat;
		CircularImageView ivprof;
		LinearLayout lr_bottom;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// A list view needs at least one type, also when the list is empty.
		return Math.max(1, getCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final AllContectGetrSeter co =results.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Holder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row, null);
			holder = new Holder();

			holder.contect = (TextView) convertView
					.findViewById(R.id.tv_fname);
			holder.name = (TextView) convertView.findViewById(R.id.tv_lname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ivprof = (CircularImageView) convertView.findViewById(R.id.icon);
			
			// Positions 0 to 4 use the image at their own index. Position 5 matches neither branch
			// and keeps the layout's image.
			if(position<5)
			{
				holder.ivprof.setImageResource(Tab2.img[position]);
			}
			
			// For rows beyond 5, imgIndex advances once per inflated row. Rows 6 to 9, inflated in
			// order from zero, get img[1] to img[4]. From row 10 on, imgIndex is 5 or more, so
			// img[fallbackImgIndex] is used while that index is below 5.
			if(position>5){
			imgIndex++;	
			
				if(imgIndex<5)
				{
					holder.ivprof.setImageResource(Tab2.img[imgIndex]);
				}
				else if(fallbackImgIndex<5)
				{
					holder.ivprof.setImageResource(Tab2.img[fallbackImgIndex]);
				}
			}
			
			holder.tv_time.setText("MOBILE");
			holder.contect.setText(co.getContect());
			holder.name.setText(co.getName());

		}

		return convertView;
	}

}
