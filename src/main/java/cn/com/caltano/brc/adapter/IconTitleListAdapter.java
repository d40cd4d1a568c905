/*
 * Turns IconTitleListItem entries into rows, choosing the layout by the item's code: a group tag
 * layout for Group_Tag, a logged-user layout for Loged_User, and an icon-and-title layout for
 * every other code. Only the last branch fills its views, using the item's icon as a drawable
 * resource and its title as a string resource. A new view is inflated on each call; convertView is
 * not reused.
 */
package cn.com.caltano.brc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caltano.brc.R;

import java.util.ArrayList;

public class IconTitleListAdapter extends ArrayAdapter<IconTitleListItem> {
	private Activity mActivity;

	public IconTitleListAdapter(Activity activity, ArrayList<IconTitleListItem> items) {
		super(activity, 0, items);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconTitleListItem item = getItem(position);
		View view;
		// Enum constants are compared by identity, which is exact for an enum.
		if (item.getCode() == IconTitleListItemCodes.Group_Tag) {
			view = mActivity.getLayoutInflater().inflate(R.layout.list_item_icon_title_group_tag, null);
		} else if (item.getCode() == IconTitleListItemCodes.Loged_User) {
			view = mActivity.getLayoutInflater().inflate(R.layout.list_item_loged_user, null);
			TextView view1 = (TextView)view.findViewById(R.id.loged_user_realname);
			TextView view2 = (TextView)view.findViewById(R.id.loged_user_username);
		} else {
			view = mActivity.getLayoutInflater().inflate(R.layout.list_item_icon_title, null);

			ImageView iconImage = (ImageView) view.findViewById(R.id.list_item_icon);
			iconImage.setImageResource(item.getIcon());

			TextView titleTextView = (TextView) view.findViewById(R.id.list_item_title);
			// getTitle holds a string resource id, resolved to text through the activity.
			titleTextView.setText(this.mActivity.getString(item.getTitle()));
		}
			
		return view;
	}
}
