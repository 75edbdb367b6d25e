/*
 * Backs a list view of menu entries. When includeHidden is set, the entries are the menu's
 * non-action items, refreshed by flagActionItems; otherwise they are its visible items.
 * syncCheckedItem records where the menu's expanded entry sits, and getCount and getItem then hide
 * that position by shrinking the count and shifting later positions by one. getView binds each row
 * and enables a group divider where the group changes. notifyDataSetChanged resyncs the hidden
 * position before observers are told.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

/**
 * Adapter presenting the items of a {@link ListItem}, leaving out its expanded item.
 */
public final class MenuAdapter extends BaseAdapter {
	/**
	 * Only ever switches icons on; rows are not told false when this is clear.
	 */
	public boolean forceShowIcon;
	/**
	 * Index of the expanded entry within nonActionItems, or -1 when there is none; that index is
	 * found in nonActionItems whatever includeHidden says.
	 */
	public int checkedPosition = -1;
	public final boolean includeHidden;
	public final LayoutInflater inflater;
	public final ListItem menu;
	public final int itemLayoutId;

	public MenuAdapter(ListItem menu, LayoutInflater inflater, boolean includeHidden, int itemLayoutId) {
		this.includeHidden = includeHidden;
		this.inflater = inflater;
		this.menu = menu;
		this.itemLayoutId = itemLayoutId;
		syncCheckedItem();
	}

	public final void syncCheckedItem() {
		MenuEntry expanded = this.menu.expandedItem;
		if (expanded != null) {
			this.menu.flagActionItems();
			ArrayList items = this.menu.nonActionItems;
			int size = items.size();
			for (int i = 0; i < size; i++) {
				// Entries are matched by identity, not equals.
				if (((MenuEntry) items.get(i)) == expanded) {
					this.checkedPosition = i;
					return;
				}
			}
		}
		this.checkedPosition = -1;
	}

	@Override
	public final int getCount() {
		ArrayList items;
		if (this.includeHidden) {
			this.menu.flagActionItems();
			items = this.menu.nonActionItems;
		} else {
			items = this.menu.visibleItems();
		}
		int position = this.checkedPosition;
		// With 5 items and the expanded entry at index 2, the count is 4.
		return position < 0 ? items.size() : items.size() - 1;
	}

	@Override
	public final MenuEntry getItem(int position) {
		ArrayList items;
		if (this.includeHidden) {
			this.menu.flagActionItems();
			items = this.menu.nonActionItems;
		} else {
			items = this.menu.visibleItems();
		}
		int position2 = this.checkedPosition;
		// Skip over the expanded item.
		if (position2 >= 0 && position >= position2) {
			// Continuing the example, positions 0 and 1 map directly, while adapter position 2
			// reads index 3 and position 3 reads index 4.
			position++;
		}
		return (MenuEntry) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(this.itemLayoutId, parent, false);
		}
		int i = getItem(position).groupId;
		int i2 = i;
		// The first row compares its group with itself, so it never gets a divider.
		if (position - 1 >= 0) {
			i2 = getItem(position - 1).groupId;
		}
		ListMenuItemView itemView = (ListMenuItemView) convertView;
		itemView.setGroupDividerEnabled(this.menu.groupDividersEnabled() && i != i2);
		ItemViewBinder menuitemview = (ItemViewBinder) convertView;
		if (this.forceShowIcon) {
			itemView.setForceShowIcon(true);
		}
		menuitemview.initialize(getItem(position));
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The hidden index must be updated before observers query getCount and getItem again.
		syncCheckedItem();
		super.notifyDataSetChanged();
	}
}
