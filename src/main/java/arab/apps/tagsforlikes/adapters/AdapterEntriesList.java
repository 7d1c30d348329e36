/*
 * Backs a list view with an ArrayList of ItemEntry objects, showing each entry's string value in
 * the single TextView of the row_menu layout. The constructor stores the caller's list itself, and
 * getItemId returns the position as the id.
 */
package arab.apps.tagsforlikes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import arab.apps.tagsforlikes.R;

import java.util.ArrayList;

public class AdapterEntriesList extends BaseAdapter {

	private final String TAG = "AdapterEntriesList";
	private final Context myContext;
	private ArrayList<ItemEntry> entries;
	private LayoutInflater lInflater;

	public AdapterEntriesList(Context context, ArrayList<ItemEntry> results) {
		myContext = context;
		entries = results;
	}

	public int getCount() {
		return entries.size();
	}

	public Object getItem(int position) {
		return entries.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	static class RowViewHolder {
		TextView txtEntry;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on every call; a row is inflated only when no recycled view is
		// passed in, and a recycled row just has its text replaced.
		lInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			convertView = lInflater.inflate(R.layout.row_menu, null);
		}
		
		// The holder is built per call and never stored on the view, so findViewById runs for
		// every row shown.
		RowViewHolder vholder = new RowViewHolder();

		vholder.txtEntry = convertView.findViewById(R.id.txtEntry);
		vholder.txtEntry.setText(entries.get(position).getEntryItemValue());

        return convertView;
	}
}
