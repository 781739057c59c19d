/*
 * Shows a popup list of help entries, each an icon beside a title, positioned from an anchor
 * rectangle. The constructor stores the title and icon lists and the click listener, inflates the
 * popup layout, and then binds an adapter and the listener to its ListView. onMeasureAndLayout
 * places the popup relative to the anchor. The inner adapter reads both lists at the same
 * position, so they must line up entry for entry.
 */
package com.zenlanor.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.sdk.util.CommonUtil;
import com.zenlanor.sdk.util.ResIds;

import java.util.ArrayList;

public class HelpMenuPopupWindow extends AbsPopupWindow {
	private Context mContext;
    private ListView mListView;
    private ArrayList<String> mTitles;
    private ArrayList<Integer> mIcons;
    private AdapterView.OnItemClickListener mListener;

    public HelpMenuPopupWindow(Context context, ArrayList<String> titles, ArrayList<Integer> icons, AdapterView.OnItemClickListener listener) {
    	super(context);
    	mContext = context;
    	mTitles = titles;
    	mIcons = icons;
    	mListener = listener;
    	// initView must run first, because onViewFinded uses the ListView that initView looks up.
    	initView();
    	onViewFinded();
	}

	private void initView() {
		// The layout is inflated with a null parent because it becomes the popup's content rather
		// than a child of an existing layout.
		View view = LayoutInflater.from(mContext).inflate(ResIds.LayoutRes.helpMenuPopup, null);
		mListView = (ListView) view.findViewById(ResIds.IdRes.helpMenuList);
        setContentView(view);
	}
	
	private void onViewFinded() {
		mListView.setAdapter(new MyAdapter());
        mListView.setOnItemClickListener(mListener);
	}

    @Override
    protected void populateActionItems(ArrayList<ActionItem> actionItems) {

    }
    
    @Override
    protected void onMeasureAndLayout(Rect anchorRect, View contentView) {
        // place the popup slightly above the anchor's bottom and to its left
        setWidgetSpecs(anchorRect.bottom - CommonUtil.dipToPx(mContext, 5.0F), false);
        // If dipToPx scales by a density of 2, 60dp is 120px, so an anchor whose left edge is at
        // 300 gives the popup an x of 180.
        setWidgetSpecsX(anchorRect.left - CommonUtil.dipToPx(mContext, 60.0F));
    }

    @Override
    protected void showArrow() {
    	
    }
    
    @Override
    protected void prepareAnimationStyle() {

    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }
	
	class MyAdapter extends BaseAdapter{
		class Holder{
			ImageView icon;
			TextView name;
		}
		@Override
		public int getCount() {
			// The title list sets the row count, so an empty list gives an empty menu, and the
			// icon list needs at least as many entries as the title list.
			return mTitles.size();
		}
		@Override
		public String getItem(int position) {
			return mTitles.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids change whenever the lists are reordered.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are recycled: a new row is inflated, and its child views are cached in a Holder
			// tag, only when the ListView offers no old row to reuse.
			if(convertView==null){
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(ResIds.LayoutRes.helpMenuItem, null);
				holder.name = (TextView) convertView.findViewById(ResIds.IdRes.helpMenuItemName);
				holder.icon = (ImageView) convertView.findViewById(ResIds.IdRes.helpMenuItemIcon);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.name.setText(mTitles.get(position));
			// The icon is applied as a background, so mIcons must hold drawable resource ids.
			holder.icon.setBackgroundResource(mIcons.get(position));
			return convertView;
		}
		
	}
}
